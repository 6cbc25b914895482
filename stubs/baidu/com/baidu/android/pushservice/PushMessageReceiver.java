// Stand-in for Baidu's push client SDK, which no registry serves: the receiver base class that
// turns PushManager's broadcasts into onBind and onMessage calls.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public abstract void onBind(Context context, String channelId);

	public abstract void onMessage(Context context, String message);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushManager.ACTION_BIND.equals(intent.getAction())) {
			onBind(context, intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
		} else if (PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE));
		}
	}
}
