/*
 * Shows the about-us layout and passes this activity and the title text to the shared title bar
 * view.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;

import com.lanvavio.clspforbusiness.tools.TitleWithBack;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TitleWithBack) findViewById(R.id.layout_title)).init(this, "关于我们");
	}
}
