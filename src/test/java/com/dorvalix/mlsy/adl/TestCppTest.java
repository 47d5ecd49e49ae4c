/*
 * Drives the game activity TestCpp through its static entry points and its lifecycle. Each test
 * then checks what reached the SDK stubs by reading the lines they log under the Downjoy, ReYun
 * and cocos2dx tags. StartGame.start already runs the Downjoy init and login, so the logs hold
 * those lines before a test acts. Assertions therefore mostly use endsWith or a dotall regex. They
 * depend on the stubs' fixed log formats and on how TestCpp maps numeric codes to SDK values.
 */
package com.dorvalix.mlsy.adl;

import static com.dorvalix.mlsy.adl.StartGame.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.downjoy.DownjoyUser;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestCppTest {

	@Test
	public void startsAndSignsIn() {
		StartGame.start();
		assertTrue(log("cocos2dx").startsWith("mainclass=com/dorvalix/mlsy/adl/TestCpp\nchannel=downjoy\n"));
		assertEquals("init [downjoy]\n", log("ReYun"));
		// The login callback's random user id and token arrive as yijieuin and yijiesess, after
		// the app and SDK names. That is why \S+ is matched rather than exact values.
		assertTrue(log("cocos2dx").matches("(?s).*yijieapp=YOUR_GAME_ID\nyijiesdk=downjoy\nyijieuin=\\S+\nyijiesess=\\S+\n"));
		assertEquals(1, TestCpp.getapkver());
	}

	/**
	 * Creating the activity must try the downloaded library at the missing path and fail with
	 * UnsatisfiedLinkError. The finally resets the version so that later tests in the same process
	 * load normally.
	 */
	@Test(expected = UnsatisfiedLinkError.class)
	public void loadsTheDownloadedLibraryWhenThereIsOne() {
		MoliMainActivity.new_so_version = 1;
		MoliMainActivity.sofilepath = "/missing/libtestcpp.so";
		try {
			Robolectric.buildActivity(TestCpp.class).create();
		} finally {
			MoliMainActivity.new_so_version = 0;
		}
	}

	@Test
	public void signsInAgainOnTheSdksLogout() {
		StartGame.start();
		// Fires the logout listener the game registered. The game then signs in again, which logs
		// a second yijieuin, and reports switchAccount.
		DownjoyUser.logout();
		assertTrue(log("cocos2dx").matches("(?s).*yijieuin=.*yijieuin=.*yijiesess=\\S+\nswitchAccount=switchAccount\n"));
	}

	@Test
	public void paysThroughTheSdk() {
		StartGame.start();
		// The amount 600 reaches the SDK as 6.0, so it is passed in hundredths. p1 is sent both as
		// the product id and as the extra info.
		TestCpp.pay1("gem", "desc", 600, "p1", 0, "u", "1", "2", "hero", "r1", "s1");
		StartGame.settle();
		assertTrue(log("Downjoy").contains("openPaymentDialog 6.0 p1 p1 gem s1 hero\n"));
		// The stub's unpaid answer (2001) still reaches the engine as message 100 with text2
		// yijiepaysucc, but with arg2 0.
		assertTrue(log("cocos2dx").endsWith("message 100 arg2=0 Bundle[{text1=gem, text2=yijiepaysucc}]\n"));
		// A paid answer first logs the order number as yijieOrderNo, then sends message 100 with
		// arg2 1.
		DownjoyUser.setPaid(true);
		TestCpp.pay1("gem", "desc", 600, "p1", 0, "u", "1", "2", "hero", "r1", "s1");
		DownjoyUser.setPaid(false);
		StartGame.settle();
		assertTrue(log("cocos2dx").matches("(?s).*arg2=0[^\n]*\nyijieOrderNo=\\S+\nmessage 100 arg2=1 .*text1=gem.*"));
	}

	@Test
	public void exitsWhenTheSdkConfirms() {
		TestCpp game = StartGame.start().get();
		// The stub confirms exit at once, so the game reports exitgame and finishes the activity.
		TestCpp.onGameExit1();
		StartGame.settle();
		assertTrue(log("cocos2dx").endsWith("exitgame=exitgame\n"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void reportsTheWifiState() {
		TestCpp game = StartGame.start().get();
		WifiManager wifi = (WifiManager) game.getSystemService("wifi");
		wifi.setWifiEnabled(false);
		assertEquals(WifiManager.WIFI_STATE_DISABLED, TestCpp.getwifiinfo());
		wifi.setWifiEnabled(true);
		assertEquals(WifiManager.WIFI_STATE_ENABLED, TestCpp.getWifiForUpdata());
		// The enabled state, 3, is also passed to the engine as the wifiupdate event.
		assertTrue(log("cocos2dx").endsWith("wifiupdate=3\n"));
	}

	@Test
	public void registersRolesWithTheirGender() {
		StartGame.start();
		// Gender codes 1 to 4 map to M, F, O and UNKNOWN in that order.
		for (int sex = 1; sex <= 4; sex++) {
			TestCpp.registerGame("r1", "hero", sex, 5, "s1");
		}
		assertTrue(log("ReYun").endsWith("register [r1, hero, M, 5, s1]\nregister [r1, hero, F, 5, s1]\n"
				+ "register [r1, hero, O, 5, s1]\nregister [r1, hero, UNKNOWN, 5, s1]\n"));
	}

	@Test
	public void reportsLogins() {
		StartGame.start();
		// Only the role id, level and server reach ReYun; the name arguments are dropped.
		TestCpp.loginGame("hero", "r1", 5, "s1", "name");
		assertTrue(log("ReYun").endsWith("login [r1, 5, s1]\n"));
	}

	@Test
	public void reportsEventsWithTheKeysOfTheirId() {
		StartGame.start();
		// The map's keys depend on the event id. SHOP, petcar_get and Petcar_Expend get their own
		// keys, and any other id gets TuJing and ShuLiang.
		TestCpp.setReyunEvent("SHOP", "sword", "1");
		TestCpp.setReyunEvent("petcar_get", "cat", "2");
		TestCpp.setReyunEvent("Petcar_Expend", "dog", "3");
		TestCpp.setReyunEvent("quest", "gold", "4");
		assertTrue(log("ReYun").endsWith("event [SHOP, {ShangPin_MingCheng=sword, ShangPin_ShuLiang=1}]\n"
				+ "event [petcar_get, {HuoDe_ShuLiang=2, KaPian_MingCheng=cat}]\n"
				+ "event [Petcar_Expend, {KaPian_MingCheng=dog, XiaoHao_ShuLiang=3}]\n"
				+ "event [quest, {TuJing=gold, ShuLiang=4}]\n"));
	}

	@Test
	public void reportsPayments() {
		StartGame.start();
		// The report adds a fixed payment type "channel", currency CNY and an item count of 1, and
		// widens the amounts to floats.
		TestCpp.paymentSuccess("r1", 6, 60, "gem", 5);
		assertTrue(log("ReYun").endsWith("payment [r1, channel, CNY, 6.0, 60.0, gem, 1, 5]\n"));
	}

	@Test
	public void reportsEconomy() {
		StartGame.start();
		TestCpp.setEconomy_byself("gem", 2, 6, 5);
		assertTrue(log("ReYun").endsWith("economy [gem, 2, 6.0, 5]\n"));
	}

	@Test
	public void reportsQuestsWithTheirStatusAndType() {
		StartGame.start();
		// With both codes equal, 0 to 3 give status a, c, f, f and type new, main, branch, main.
		for (int i = 0; i <= 3; i++) {
			TestCpp.setQuest("q", i, i, 5);
		}
		assertTrue(log("ReYun").endsWith("quest [q, a, new, 5]\nquest [q, c, main, 5]\n"
				+ "quest [q, f, branch, 5]\nquest [q, f, main, 5]\n"));
	}

	@Test
	public void restartsTheHeartbeatOnlyAfterTheAppLeftTheForeground() {
		ActivityController<TestCpp> game = StartGame.start();
		// No process is marked as cached yet, so this round trip does not restart the heartbeat.
		game.pause().stop().restart().resume();
		assertFalse(log("ReYun").contains("startHeartBeat"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.pid = android.os.Process.myPid();
		// A cached importance makes ReYun.isAppOnForeground false, so the next round trip logs
		// startHeartBeat.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) game.get().getSystemService("activity")).setProcesses(Collections.singletonList(process));
		game.pause().stop().restart().resume();
		assertTrue(log("ReYun").endsWith("startHeartBeat []\n"));
	}

	@Test
	public void leavesTheSdkAloneAfterDestroy() {
		ActivityController<TestCpp> game = StartGame.start();
		game.pause().resume().pause().stop().destroy();
		// Lifecycle calls made after destroy must add nothing to the Downjoy log, which still ends
		// with destroy.
		game.get().onResume();
		game.get().onPause();
		assertTrue(log("Downjoy").endsWith("openLoginDialog\npause\nresume\npause\ndestroy\n"));
	}

	@Test
	public void createsNestedFolders() throws Exception {
		StartGame.start();
		File folder = new File(Files.createTempDirectory("game").toFile(), "a/b");
		// Returns 0 and creates both missing levels, a and b, in one call.
		assertEquals(0, TestCpp.CreateDictionary(folder.getPath()));
		assertTrue(folder.isDirectory());
	}

	@Test
	public void opensWebPages() {
		TestCpp game = StartGame.start().get();
		TestCpp.openURL("https://example.org/news");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/news", intent.getDataString());
	}
}
