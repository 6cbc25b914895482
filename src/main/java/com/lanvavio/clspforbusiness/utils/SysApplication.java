/*
 * Keeps one shared list of activities that callers add to. exit finishes each of them and empties
 * the list.
 */
package com.lanvavio.clspforbusiness.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开过的Activity,用于统一退出
 */
public class SysApplication {
	private static SysApplication instance = null;
	private List<Activity> activities = new LinkedList<Activity>();

	private SysApplication() {
	};

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are kept, and nothing removes entries, so a finished activity stays listed
		// until exit.
		activities.add(activity);
	}

	/**
	 * 结束所有保存的Activity
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
