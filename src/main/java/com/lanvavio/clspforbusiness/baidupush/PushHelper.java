/*
 * Starts or stops the push service for the stored context. Starting uses the API key read from
 * string resources.
 */
package com.lanvavio.clspforbusiness.baidupush;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.lanvavio.clspforbusiness.R;

/**
 * 开启或关闭百度推送
 */
public class PushHelper {
	private Context context;

	public PushHelper(Context context) {
		this.context = context;
	}

	public void initPush() {
		PushManager.startWork(context, context.getString(R.string.api_key));
	}

	public void closePush() {
		PushManager.stopWork(context);
	}
}
