/*
 * Shared singleton for a date-picker dialog. show builds a fresh dialog, presets the picker to
 * today and caps it at the current moment, so no future date can be chosen. It also attaches the
 * caller's listener to the submit button. getTime reads the public picker field, so it only works
 * after show. The submit button does not dismiss the dialog, so the listener has to close it.
 */
package com.lanvavio.clspforbusiness.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.lanvavio.clspforbusiness.R;

import java.util.Calendar;

/**
 * 设置日期的对话框
 */
public class ClspDateDialog {
	
	private static ClspDateDialog instance = null;
	/**
	 * 显示弹窗
	 */
	AlertDialog dlg;
	/**
	 * 日期选择框
	 */
	public DatePicker picker;
	/**
	 * 设置确认按钮
	 */
	private Button btn;

	private ClspDateDialog() {
	};

	public static ClspDateDialog getInstance() {
		if (instance == null) {
			instance = new ClspDateDialog();
		}
		return instance;
	}

	/**
	 * 显示日期选择弹窗
	 * @param context 上下文对象
	 * @param onClick 为确定按钮添加的事件
	 */
	@SuppressLint("NewApi")
	public void show(Context context, View.OnClickListener onClick) {
		dismiss();
		try {
			dlg = new AlertDialog.Builder(context).create();
			
			dlg.show();
			// 更改弹窗的自定义视图
			Window window = dlg.getWindow();
			window.setContentView(R.layout.layout_dialog_date);

			picker = (DatePicker) window.findViewById(R.id.dialog_date_picker);
			// 设置日期控件的缺省日期
			Calendar calendar = Calendar.getInstance();
			picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
			// The maximum is the current instant, so today is the latest selectable day.
			picker.setMaxDate(calendar.getTime().getTime());
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// 在老版本，该API不可调用
				picker.setCalendarViewShown(false);
			}
			// 获得确认按钮对象，为其添加点击事件
			btn = (Button) window.findViewById(R.id.dialog_submit);
			btn.setOnClickListener(onClick);
		} catch (Exception e) {
		}
	}

	/**
	 * 返回选择的日期(形如0000-00-00)
	 */
	public String getTime() {
		String m,d;
		// DatePicker months are zero-based, hence the +1; month and day are zero-padded, so month
		// index 2 with day 5 yields "-03-05" after the year.
		int month = picker.getMonth() + 1;
		if(month < 10){
			m = "0" + month;
		}else{
			m = month + "";
		}
		int day = picker.getDayOfMonth();
		if(day < 10){
			d = "0" + day;
		}else{
			d = day + "";
		}
		return picker.getYear() + "-" + m + "-" +d;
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
