/*
 * Shows the contact-us screen under the shared title bar. Tapping the call view passes the service
 * number from string resources to ApplicationHelper.callPhone.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;

/**
 * 联系我们,可直接拨打客服电话
 */
public class ContactUsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		((TitleWithBack) findViewById(R.id.layout_title)).init(this, "联系我们");

		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is read from resources on each tap, so changing it needs no code
				// change here.
				ApplicationHelper.callPhone(ContactUsActivity.this, getString(R.string.server_phone));
			}
		});
	}
}
