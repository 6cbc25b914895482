/*
 * A text view that acts as an on/off switch and shows its state through its text and background
 * color. It starts closed and handles its own clicks.
 */
package com.lanvavio.clspforbusiness.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 开关按钮.点击时先以点击前的状态通知监听器,再切换状态
 */
public class SwitchButton extends TextView implements View.OnClickListener {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean open = false;
	private OnChangeListener listener;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setClose();
		setOnClickListener(this);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The listener gets the state from before the click: false when switching on, true
			// when switching off.
			listener.onChange(this, open);
		}
		// The toggle runs after the listener. If a listener calls setOpen or setClose itself, its
		// change is flipped here.
		if (open) {
			setClose();
		} else {
			setOpen();
		}
	}

	/**
	 * 只改变显示,不通知监听器
	 */
	public void setOpen() {
		open = true;
		setText("开");
		setBackgroundColor(Color.rgb(255, 154, 29));
	}

	public void setClose() {
		open = false;
		setText("关");
		setBackgroundColor(Color.rgb(95, 100, 110));
	}
}
