/*
 * Signs the merchant in and loads the business profile before opening the main screen. The submit
 * button runs Login with the phone and password, which are AES-encrypted before sending. A
 * successful reply yields a token, which GetUserInfo uses to fetch the BusinessInfoBean. Only when
 * both steps succeed are the token and profile stored in ApplicationHelper and MainActivity
 * started. The activity also registers itself with SysApplication on creation.
 */
package com.lanvavio.clspforbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.bean.BusinessInfoBean;
import com.lanvavio.clspforbusiness.tools.CircleDialog;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspDialog;
import com.lanvavio.clspforbusiness.utils.AES;
import com.lanvavio.clspforbusiness.utils.AnalyzeJson;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;
import com.lanvavio.clspforbusiness.utils.SysApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    private EditText phone;
    private EditText password;
    private TextView error;
    private Button submit;

    /**
     * Holds the token between Login and GetUserInfo; it reaches ApplicationHelper only after the
     * profile loads, so a failed profile fetch leaves the stored token unchanged.
     */
    public String token = null;

    /**
     * Static, so the show-password choice is shared by every instance; the checkbox listener sets
     * it.
     */
    public static boolean needDisplay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SysApplication.getInstance().addActivity(this);
        findViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back and home send the task to the background instead of leaving the login screen
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                moveTaskToBack(true);
                break;

            case KeyEvent.KEYCODE_HOME:
                moveTaskToBack(true);
                break;

            // Menu is consumed; every other key, including back and home after moving the task,
            // returns false without calling the superclass.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return false;
    }


    private void findViews() {
        phone = (EditText) findViewById(R.id.edit_login_phone);
        password = (EditText) findViewById(R.id.edit_login_password);
        error = (TextView) findViewById(R.id.btn_login_error);
        submit = (Button) findViewById(R.id.btn_login);

        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, LoginErrorActivity.class));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password is checked for emptiness; the phone text goes to Login as
                // typed, even when empty.
                if (password.getText().toString().length() != 0) {
                    CircleDialog.getInstance().showDialog(LoginActivity.this, "正在登录，请稍后", false);
                    new Login().execute(phone.getText().toString(), password.getText().toString());
                } else {
                    ClspAlert.getInstance().show(LoginActivity.this, "请输入密码");
                }
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.eyes);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needDisplay = isChecked;

                if (needDisplay) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Puts the cursor back at the end of the text after the input type changes.
                password.setSelection(password.getText().toString().length());
            }
        });
    }


    class Login extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            Log.e("login", "start");
            // Both credentials are encrypted here, on the background thread, before GetData.login
            // sends them.
            return GetData.login(AES.getInstance().encrypt(params[0]), AES.getInstance().encrypt(params[1]));
        }

        @Override
        public void onPostExecute(JSONObject result) {
            CircleDialog.getInstance().dismiss();

            // A null reply is treated as a network problem; a reply that fails the code check
            // shows the server's message instead.
            if (result == null) {
                ClspAlert.getInstance().show(LoginActivity.this, "请检查您的网络设置");
                return;
            }

            if (AnalyzeJson.justCode(result)) {
                JSONArray jsonArray = AnalyzeJson.getData(result);
                // The token comes from the first object in the reply's data array.
                JSONObject json = jsonArray.optJSONObject(0);
                token = json.optString("token");
                // The progress dialog is shown again because the first one was dismissed at the
                // top of onPostExecute.
                CircleDialog.getInstance().showDialog(LoginActivity.this, "正在初始化账户信息", false);
                new GetUserInfo().execute();
            } else {
                ClspAlert.getInstance().show(LoginActivity.this, AnalyzeJson.justMessage(result));
            }
        }
    }

    class GetUserInfo extends AsyncTask<String, String, BusinessInfoBean> {
        @Override
        protected BusinessInfoBean doInBackground(String... params) {
            return GetData.getBusinessInfo(token);
        }

        @Override
        public void onPostExecute(BusinessInfoBean result) {
            CircleDialog.getInstance().dismiss();

            // On failure the retry button reruns GetUserInfo with the same token.
            if (result == null) {
                ClspDialog.getInstance().show(LoginActivity.this, "初始化账户信息失败，是否重试?",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClspDialog.getInstance().dismiss();
                                CircleDialog.getInstance().showDialog(LoginActivity.this, "正在初始化账户信息", false);
                                new GetUserInfo().execute();
                            }
                        });

                return;
            }

            // Token and profile are stored before MainActivity starts, since screens such as
            // BusinessInfoActivity read the profile from ApplicationHelper.
            ApplicationHelper.setToken(token);
            ApplicationHelper.setUserInfo(result);

            startActivity(new Intent(LoginActivity.this, MainActivity.class));
        }
    }
}
