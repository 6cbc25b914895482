// Stand-in for Baidu's push client SDK, which no registry serves. Starting push hands the app a
// new random channel id through a bind broadcast; while started, pushMessage (the push service's
// part, called by a test or the start example) delivers a message broadcast to the app's receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_MESSAGE = "message";

	private static String apiKey = null;

	public static void startWork(Context context, String key) {
		apiKey = key;
		Intent bind = new Intent(ACTION_BIND).setPackage(context.getPackageName());
		bind.putExtra(EXTRA_CHANNEL_ID, UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(bind);
	}

	public static void stopWork(Context context) {
		apiKey = null;
	}

	public static boolean isPushEnabled(Context context) {
		return apiKey != null;
	}

	/** Delivers a message as the push service would; nothing arrives while push is stopped. */
	public static boolean pushMessage(Context context, String message) {
		if (apiKey == null) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(EXTRA_MESSAGE, message));
		return true;
	}
}
