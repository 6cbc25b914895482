/*
 * Shows the activity_jujue layout only; it loads no data and sets no listeners.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.os.Bundle;

public class JujueActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jujue);
    }
}
