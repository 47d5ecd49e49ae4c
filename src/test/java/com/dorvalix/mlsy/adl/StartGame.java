/*
 * Test helpers used by the other test classes. start builds TestCpp through its full setup
 * lifecycle and then settles. settle repeatedly runs the main looper so that work posted by
 * background threads and stubs gets done. log joins a tag's Robolectric log messages for the
 * assertions.
 */
package com.dorvalix.mlsy.adl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as Android would (create, start, resume), lets the SDK's init run, and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	static ActivityController<TestCpp> start() {
		ActivityController<TestCpp> game = Robolectric.buildActivity(TestCpp.class).setup();
		settle();
		return game;
	}

	/** Lets the game's threads post to the main looper, and runs what they posted. */
	static void settle() {
		// 100 rounds of 5 ms give background threads about half a second to post their work.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt ends settling early without failing the test.
				return;
			}
		}
	}

	/** What was logged under the tag, a line each. */
	static String log(String tag) {
		StringBuilder lines = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.append(item.msg).append('\n');
		}
		return lines.toString();
	}

	@Test
	public void startsTheGame() {
		// Echoes every log line to standard output, so a run shows the game's startup messages.
		ShadowLog.stream = System.out;
		start();
	}
}
