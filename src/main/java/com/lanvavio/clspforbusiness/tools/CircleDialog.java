/*
 * Shared singleton for a loading dialog with a message. showDialog first dismisses the dialog it
 * made earlier, so only one is tracked at a time, and then builds a new AlertDialog whose window
 * content is replaced by the circle layout. dismiss closes the tracked dialog and swallows errors,
 * including the null dialog before the first show.
 */
package com.lanvavio.clspforbusiness.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.R;

/**
 * 带缓冲图片的对话框类
 */
public class CircleDialog {
	private static CircleDialog instance = null;
	AlertDialog dlg;

	private CircleDialog() {
	};

	public static CircleDialog getInstance() {
		if (instance == null) {
			instance = new CircleDialog();
		}
		return instance;
	}

	/**
	 * 显示带缓冲图片的弹窗
	 * 
	 * @param context
	 *            上下文对象
	 * @param message
	 *            提示信息
	 * @param cancelable
	 *            是否可取消
	 */
	public void showDialog(Context context, String message, boolean cancelable) {
		dismiss();
		try {
			dlg = new AlertDialog.Builder(context).create();
			// show comes before setContentView so the custom layout replaces the content the
			// AlertDialog installs when it is first shown.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.layout_dialog_circle);

			// 设置提示信息
			TextView text_message = (TextView) window.findViewById(R.id.dialog_message);
			text_message.setText(message);

			dlg.setCancelable(cancelable);// 设置是否可取消
			dlg.show();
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
