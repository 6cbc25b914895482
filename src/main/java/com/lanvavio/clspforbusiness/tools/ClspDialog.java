/*
 * Shared singleton for a confirm dialog with OK and cancel buttons. show dismisses the previous
 * dialog, builds a non-cancelable one, attaches the caller's listener to OK and a default dismiss
 * to cancel. OK does not dismiss by itself, so the submit listener must call dismiss, as
 * RefreshActivity does. setCancelOnClick must follow show, because btn_cancel is only set there.
 */
package com.lanvavio.clspforbusiness.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.R;

/**
 * 确认对话框
 */
public class ClspDialog {
	private static ClspDialog instance = null;
	AlertDialog dlg;
	Button btn_cancel;

	private ClspDialog() {
	};

	public static ClspDialog getInstance() {
		if (instance == null) {
			instance = new ClspDialog();
		}
		return instance;
	}

	/**
	 * 显示确认弹窗
	 * 
	 * @param context
	 *            上下文对象
	 * @param message
	 *            确认消息
	 * @param submit
	 *            确认事件
	 */
	public void show(Context context, String message, View.OnClickListener submit) {
		dismiss();
		try {
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.layout_alert_dialog);

			dlg.setCancelable(false);// 设置非强制阻断
			TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
			text_message.setText(message);
			Button btn_ok = (Button) window.findViewById(R.id.dialog_ok);
			btn_ok.setOnClickListener(submit);
			btn_cancel = (Button) window.findViewById(R.id.dialog_no);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 取消操作事件
	 * 
	 * @param cancel
	 *            取消操作实现的接口
	 */
	public void setCancelOnClick(View.OnClickListener cancel) {
		// Replacing the listener drops the default dismiss, so a custom cancel handler must close
		// the dialog itself.
		btn_cancel.setOnClickListener(cancel);
	}

	/**
	 * 取消弹窗
	 */
	public void dismiss() {
		try {
			dlg.dismiss();
		} catch (Exception e) {
		}
	}
}
