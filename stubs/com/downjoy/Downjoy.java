/* Stand-in for the Downjoy sign-in and payment SDK (a service that is not rebuilt): each call is
 * written to the log under the tag "Downjoy", and its screens answer at once. Login succeeds with a
 * new user id and token, exit is confirmed, and payment answers unpaid (2001); only the tests can
 * make it answer paid. */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Downjoy {

	static final String TAG = "Downjoy";
	static Downjoy instance;
	static boolean paid = false;
	LogoutListener logoutListener;

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum,
			String appKey, final InitListener listener) {
		Log.d(TAG, "getInstance " + merchantId + " " + appId + " " + serverSeqNum);
		instance = new Downjoy();
		// Like the SDK's, the init completes later, on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitComplete();
			}
		});
		return instance;
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		Log.d(TAG, "openLoginDialog");
		listener.callback(2000, new LoginInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
	}

	public void openPaymentDialog(Activity activity, float money, String productId, String extInfo,
			String productName, String serverName, String playerName, CallbackListener<String> listener) {
		Log.d(TAG, "openPaymentDialog " + money + " " + productId + " " + extInfo + " " + productName + " "
				+ serverName + " " + playerName);
		if (paid) {
			listener.callback(2000, UUID.randomUUID().toString());
		} else {
			listener.callback(2001, "unpaid");
		}
	}

	public void openExitDialog(Activity activity, CallbackListener<String> listener) {
		Log.d(TAG, "openExitDialog");
		listener.callback(2000, null);
	}

	public void setLogoutListener(LogoutListener listener) {
		Log.d(TAG, "setLogoutListener");
		logoutListener = listener;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		Log.d(TAG, "showDownjoyIconAfterLogined " + show);
	}

	public void setInitLocation(int location) {
		Log.d(TAG, "setInitLocation " + location);
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void resume(Activity activity) {
		Log.d(TAG, "resume");
	}

	public void destroy() {
		Log.d(TAG, "destroy");
	}
}
