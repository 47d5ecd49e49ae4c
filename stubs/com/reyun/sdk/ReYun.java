/* Replacement for the ReYun analytics SDK: each report is written with its values to the log under
 * the tag "ReYun" in place of being sent. */
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReYun {

	public enum Gender { M, F, O, UNKNOWN }

	public enum QuestStatus { a, c, f }

	private static Context context;

	public static void initWithKeyAndChannelId(Context c, String channelId) {
		context = c;
		report("init", channelId);
	}

	public static void startHeartBeat(Context c) {
		report("startHeartBeat");
	}

	// True while this app's process is in the foreground.
	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == Process.myPid()) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	public static void setRegisterWithAccountID(String accountId, String name, Gender gender, int level, String serverId) {
		report("register", accountId, name, gender, level, serverId);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId) {
		report("login", accountId, level, serverId);
	}

	public static void setEvent(String eventName, Map event) {
		report("event", eventName, event);
	}

	public static void setPayment(String accountId, String paymentType, String currencyType, float currencyAmount,
			float virtualCoinAmount, String itemName, long itemAmount, int level) {
		report("payment", accountId, paymentType, currencyType, currencyAmount, virtualCoinAmount, itemName, itemAmount, level);
	}

	public static void setEconomy(String itemName, long itemAmount, float itemTotalPrice, int level) {
		report("economy", itemName, itemAmount, itemTotalPrice, level);
	}

	public static void setQuest(String questId, QuestStatus status, String questType, int level) {
		report("quest", questId, status, questType, level);
	}

	private static void report(String what, Object... values) {
		Log.d("ReYun", what + " " + Arrays.toString(values));
	}
}
