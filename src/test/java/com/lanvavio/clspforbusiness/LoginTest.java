/*
 * Drives the login screen with the seeded merchant's phone and password. It covers a good login,
 * each refusal, the password eye and the help path to the dial screen.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	/**
	 * Opens a fresh login screen for each submission, types both fields and taps login.
	 */
	private LoginActivity submit(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edit_login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void goodPasswordStoresTokenAndProfileAndOpensMain() throws Exception {
		submit("13800000001", "123456");
		// Waits for the profile, which the login stores after the token, so the whole login flow
		// has finished.
		waitFor(() -> ApplicationHelper.getUserInfo() != null);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("人民路88号", ApplicationHelper.getUserInfo().getBusinessAddress());
		// the stored token is one the server accepts
		assertEquals("100.5", GetData.getConsumeStat(ApplicationHelper.getToken())[1]);
	}

	@Test
	public void refusalsShowTheirAlerts() throws Exception {
		submit("13800000001", "wrong");
		waitFor(() -> "手机号或密码错误".equals(alertText()));
		// A refused login stores no token.
		assertNull(ApplicationHelper.getToken());

		submit("13800000001", "");
		// An empty password is caught before any request is sent, so the alert is read without
		// waiting.
		assertEquals("请输入密码", alertText());

		// The broken proxy port makes the request fail. The failure is reported as a network
		// problem, and no screen is opened.
		System.setProperty("https.proxyPort", "1");
		submit("13800000001", "123456");
		waitFor(() -> "请检查您的网络设置".equals(alertText()));
		assertNull(nextStarted());
	}

	@Test
	public void eyeShowsAndHidesThePassword() {
		LoginActivity login = open(LoginActivity.class);
		EditText password = (EditText) login.findViewById(R.id.edit_login_password);
		password.setText("123456");
		CheckBox eyes = (CheckBox) login.findViewById(R.id.eyes);
		eyes.performClick();
		// Ticking the eye switches the field to visible text and keeps the cursor after the six
		// characters.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		assertEquals(6, password.getSelectionStart());
		eyes.performClick();
		// A second click hides the password again.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}

	@Test
	public void loginHelpDialsTheServiceNumber() {
		// The help button opens a separate help screen, and that screen's own button starts a dial
		// intent for the service number.
		open(LoginActivity.class).findViewById(R.id.btn_login_error).performClick();
		Intent help = nextStarted();
		assertEquals(LoginErrorActivity.class.getName(), help.getComponent().getClassName());

		open(LoginErrorActivity.class).findViewById(R.id.btn_login_error).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}
}
