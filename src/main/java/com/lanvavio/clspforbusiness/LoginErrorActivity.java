/*
 * Help screen opened from the login page's error link: it sets the title bar and wires a button
 * that dials the service number from string resources through ApplicationHelper.callPhone.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvavio.clspforbusiness.tools.TitleWithBack;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;

public class LoginErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_error);

        TitleWithBack title = (TitleWithBack) findViewById(R.id.layout_title);
        title.init(this, "车旦商家");

        findViewById(R.id.btn_login_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationHelper.callPhone(LoginErrorActivity.this, getString(R.string.server_phone));
            }
        });
    }
}
