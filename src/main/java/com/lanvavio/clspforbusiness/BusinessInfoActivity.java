/*
 * Shows the signed-in business's name, address, contact person and phone, taken from the
 * BusinessInfoBean that LoginActivity stores in ApplicationHelper after login, plus a button that
 * dials the service number from string resources. onCreate inflates the layout, findViews looks up
 * the views and wires the call button, then init reads the bean and bindInfo copies its fields
 * into the text views.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;
import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;

public class BusinessInfoActivity extends Activity {

	private TextView name;
	private TextView address;
	private TextView person;
	private TextView phone;

	private BusinessInfoBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_info);

		findViews();
		// init must run after findViews because bindInfo writes into the TextView fields that
		// findViews assigns.
		init();
	}

	private void findViews() {
		TitleWithBack title = (TitleWithBack) findViewById(R.id.layout_title);
		title.init(this, "商户信息");

		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApplicationHelper.callPhone(BusinessInfoActivity.this,
						getString(R.string.server_phone));
			}
		});

		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		person = (TextView) findViewById(R.id.person_name);
		phone = (TextView) findViewById(R.id.phone);
	}

	private void init() {
		userInfo = ApplicationHelper.getUserInfo();

		bindInfo();
	}

	private void bindInfo() {
		name.setText(userInfo.getBusinessName());
		address.setText(userInfo.getBusinessAddress());
		person.setText(userInfo.getBusinessContact());
		phone.setText(userInfo.getBusinessTelphone());
	}
}
