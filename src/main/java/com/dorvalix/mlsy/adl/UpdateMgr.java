/*
 * Offers an app update when the caller's version number is newer than the installed one, and on
 * acceptance downloads the package and hands it to the system installer. checkUpdate compares
 * versions through getVersionCode and shows a dialog whose positive button calls download.
 * download shows a progress dialog and streams the file on a new thread. That thread touches the
 * UI only by posting to mHandler, so the manager must be constructed on the main thread. Every
 * download is written to update.apk in the app's external files folder and replaces any earlier
 * one.
 */
package com.dorvalix.mlsy.adl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UpdateMgr {

	private Context mContext;
	private ProgressDialog mProgress;
	// Created on the main thread: the download thread reports through it.
	private Handler mHandler = new Handler();

	public UpdateMgr(Context context) {
		mContext = context;
	}

	/**
	 * Returns 0 when the package cannot be found, so any positive client version then counts as
	 * newer.
	 */
	public int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void checkUpdate(int updatetype, final String downloadurl, int clientversion) {
		// An equal or older version returns without a dialog: with versionCode 1, a client version
		// of 1 does nothing and 2 shows the dialog.
		if (clientversion <= getVersionCode(mContext)) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("版本更新");
		builder.setMessage("发现新版本，是否更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				download(downloadurl);
			}
		});
		// 1 is a forced update: it can be neither cancelled nor put off.
		if (updatetype == 1) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}

	// 下载安装包，完成后交给系统安装
	private void download(final String downloadurl) {
		// Not cancellable, so the dialog stays up until one of the posted runnables below
		// dismisses it.
		mProgress = new ProgressDialog(mContext);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setTitle("正在下载");
		mProgress.setCancelable(false);
		mProgress.show();
		new Thread() {
			@Override
			public void run() {
				try {
					URLConnection connection = new URL(downloadurl).openConnection();
					// getContentLength is -1 when the server sends no length; the percent
					// calculation below then reports 0.
					int length = connection.getContentLength();
					final File apk = new File(mContext.getExternalFilesDir(null), "update.apk");
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[8192];
					int count = 0;
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
						count += n;
						// The product is taken as a long because count * 100 overflows an int
						// above about 21 MB; for example, 4096 of 8192 bytes gives 50.
						final int percent = length > 0 ? (int) (count * 100L / length) : 0;
						// Each progress update is posted because the dialog may only be changed on
						// the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mProgress.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// Needed because mContext need not be an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgress.dismiss();
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
}
