/*
 * Shared singleton for a one-button message dialog. show dismisses the previous dialog, builds a
 * new dialog with the alert layout and sets the message. It also wires the OK button to dismiss.
 * Errors while building are swallowed silently.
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
 * 提示消息对话框
 */
public class ClspAlert {
	private static ClspAlert instance = null;
	public AlertDialog dlg;
	public Button btn_cancel;

	private ClspAlert() {
	};

	public static ClspAlert getInstance() {
		if (instance == null) {
			instance = new ClspAlert();
		}
		return instance;
	}

	/**
	 * 显示提示消息弹窗
	 * 
	 * @param context
	 *            上下文对象
	 * @param message
	 *            确认消息
	 */
	public void show(Context context, String message) {
		dismiss();
		try {
			dlg = new AlertDialog.Builder(context).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.layout_alert);

			// Back presses and outside touches do not close this dialog; only the OK button does.
			dlg.setCancelable(false);// 设置非强制阻断
			TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
			text_message.setText(message);
			btn_cancel = (Button) window.findViewById(R.id.dialog_ok);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} catch (Exception e) {
		}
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
