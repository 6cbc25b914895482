/*
 * Bridges push events to the app's own code. Registration with the server goes through an
 * AsyncTask, while messages go straight to MainActivity's static members.
 */
package com.lanvavio.clspforbusiness.baidupush;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lanvavio.clspforbusiness.MainActivity;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

/**
 * 接收百度推送:绑定成功后向服务器登记channelId,收到消息后由主界面显示
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, String channelId) {
		// GetData.setChannelId makes a network call, so it runs in RegChannel rather than on the
		// receiver's thread.
		new RegChannel().execute(channelId);
	}

	@Override
	public void onMessage(Context context, String message) {
		// Without a main screen the message is kept, and MainActivity shows it when it opens.
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().showPushMessage(message);
		} else {
			MainActivity.pushMessage = message;
		}
	}

	class RegChannel extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... args) {
			// Uses whichever token is stored when the bind happens, and the call's result is
			// ignored.
			GetData.setChannelId(ApplicationHelper.getToken(), args[0]);
			return null;
		}
	}
}
