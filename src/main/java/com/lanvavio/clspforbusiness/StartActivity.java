/*
 * Splash screen that loads the saved token and user info, then routes to the first-run path or to
 * the main screen after a 1.5 second delay. onCreate registers this activity in the static field
 * and in SysApplication before calling init, and init runs getInfo before the first-open check.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.SysApplication;

/**
 * app启动界面
 */
public class StartActivity extends Activity {

	/**
	 * Holds the most recently created splash activity; it stays null until onCreate runs.
	 */
	private static StartActivity instance = null;

	public static StartActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		instance = this;

		SysApplication.getInstance().addActivity(this);// 添加代码进SysApplication
		init();// 初始化启动页面
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 跳转到主页面
	 */
	public void gotoMainActivity() {
		// The Handler is bound to the calling thread's looper, which runs the jump after 1500 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				ApplicationHelper.gotoMain(StartActivity.this);
			}
		}, 1500);// 延时1.5秒后跳转
	}

	/**
	 * 跳转到引导页
	 */
	public void gotoFirstActivity() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
			}
		}, 1500);// 延时1.5秒后跳转
	}

	/**
	 * 初始化启动页面
	 */
	public void init() {
		getInfo();// 获取用户信息

		if (ApplicationHelper.isFirstOpen()) {// 判断是否为首次启动
			gotoFirstActivity();// 跳转到引导页
		} else {
			gotoMainActivity();
		}
	}

	/**
	 * 获取用户信息
	 */
	public void getInfo() {
		ApplicationHelper.readToken();
		ApplicationHelper.readUserInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes every key press, so keys such as Back do nothing on this screen.
		return true;
	}
}
