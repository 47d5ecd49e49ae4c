/*
 * Exercises the update flow through TestCpp.checkUpdate using file: URLs, which URLConnection
 * reads from disk, so no network is needed. Tests settle after the call and after each click, so
 * that posted work, including the download thread's results, has run before the checks. The first
 * test follows a normal update to the installer intent. The second covers an update that is not
 * newer, a forced update and a failed download.
 */
package com.dorvalix.mlsy.adl;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateMgrTest {

	@Test
	public void downloadsANewerVersionForTheInstaller() throws Exception {
		TestCpp game = StartGame.start().get();
		File apk = File.createTempFile("update", ".apk");
		Files.write(apk.toPath(), new byte[] {1, 2, 3});
		// Client version 2 is above the installed version, so a dialog is offered.
		assertEquals(1, TestCpp.checkUpdate(0, apk.toURI().toString(), 2));
		StartGame.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Update type 0 keeps the later button, so the dialog can be put off.
		assertEquals(View.VISIBLE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(BUTTON_POSITIVE).performClick();
		StartGame.settle();
		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's URI must point at the downloaded copy, holding the same bytes as the
		// source file.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void offersOnlyANewerVersionAndReportsAFailedDownload() {
		TestCpp game = StartGame.start().get();
		// Version 1 is not newer than the installed one, so no dialog appears.
		TestCpp.checkUpdate(1, "file:/missing.apk", 1);
		StartGame.settle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		TestCpp.checkUpdate(1, "file:/missing.apk", 2);
		StartGame.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Type 1 is forced: no cancel and no later button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
		// The missing file makes the download throw. That dismisses the progress dialog, starts no
		// installer and shows the failure toast.
		dialog.getButton(BUTTON_POSITIVE).performClick();
		StartGame.settle();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
