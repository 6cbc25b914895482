/*
 * Shared singleton for a text-input dialog with a title, an edit box, a clear control and a submit
 * button. Both show overloads dismiss the previous dialog, build a new one and wire submit to the
 * caller's listener. The first overload starts with an empty box; the second fills it with value
 * and puts the cursor at the end. getText reads the edText field, so it is valid only after a
 * show. Submit does not dismiss, which leaves closing the dialog to the listener.
 */
package com.lanvavio.clspforbusiness.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.R;

/**
 * 编辑内容的对话框类
 */
public class ClspEditDialog {
	private static ClspEditDialog instance = null;
	/**
	 * 显示弹窗
	 */
	AlertDialog dlg;
	/**
	 * 编辑框
	 */
	public EditText edText;
	/**
	 * 设置确认按钮
	 */
	private Button btn;
	/**
	 * 设置标题名称
	 */
	private TextView tTitle;

	private ClspEditDialog() {
	};

	public static ClspEditDialog getInstance() {
		if (instance == null) {
			instance = new ClspEditDialog();
		}
		return instance;
	}

	/**
	 * 显示模板编辑弹窗
	 * @param context 上下文对象
	 * @param title 标题名称
	 * @param onClick 为确定按钮添加的事件
	 */
	public void show(Context context, String title, View.OnClickListener onClick) {
		dismiss();
		try {
			dlg = new AlertDialog.Builder(context).create();
			// Setting a view that contains the EditText before show lets the AlertDialog treat its
			// window as taking text input, so the soft keyboard can appear after the content is
			// replaced below.
			dlg.setView(View.inflate(context, R.layout.layout_dialog_edit, null));
			dlg.show();
			// 更改弹窗的自定义视图
			Window window = dlg.getWindow();
			window.setContentView(R.layout.layout_dialog_edit);

			tTitle = (TextView) window.findViewById(R.id.dialog_title);
			edText = (EditText) window.findViewById(R.id.dialog_edit);
			edText.setText("");// 将编辑框内容置空

			// 获得确认按钮对象，为其添加点击事件
			btn = (Button) window.findViewById(R.id.dialog_submit);
			tTitle.setText(title);
			btn.setOnClickListener(onClick);

			window.findViewById(R.id.text_clean).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					edText.setText("");
				}
			});

		} catch (Exception e) {

		}
	}
	/**
	 * 显示带文本编辑弹窗
	 * @param context 上下文对象
	 * @param title 标题名称
	 * @param value 编辑框文字内容
	 * @param onClick 为确定按钮添加的事件
	 */
	public void show(Context context, String title, String value, View.OnClickListener onClick) {
		dismiss();

		// This overload has no try block, so failures reach the caller; a null value throws at the
		// length call used for setSelection.
		dlg = new AlertDialog.Builder(context).create();
		dlg.setView(View.inflate(context, R.layout.layout_dialog_edit, null));
		dlg.show();
		// 更改弹窗的自定义视图
		Window window = dlg.getWindow();
		window.setContentView(R.layout.layout_dialog_edit);

		tTitle = (TextView) window.findViewById(R.id.dialog_title);
		edText = (EditText) window.findViewById(R.id.dialog_edit);
		edText.setText(value);// 设置编辑框内容
		// Places the cursor after the last character; for example, value "abc" puts it at index 3.
		edText.setSelection(value.length());

		btn = (Button) window.findViewById(R.id.dialog_submit);
		tTitle.setText(title);
		btn.setOnClickListener(onClick);
		window.findViewById(R.id.text_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				edText.setText("");
			}
		});
	}
	/**
	 * 返回编辑框的内容
	 */
	public String getText() {
		return edText.getText().toString();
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
