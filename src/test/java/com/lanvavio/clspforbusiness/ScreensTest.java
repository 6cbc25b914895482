/*
 * Runs merchant screens through Robolectric and checks what they show, which dialogs they raise
 * and which intents they start. Several tests change the shared server's data or the JVM proxy
 * settings before opening a screen, and waitFor covers replies that arrive after the screen opens.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.lanvavio.clspforbusiness.utils.ApplicationHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTestBase {

	/**
	 * Reads the message text from the most recent dialog, so it must run after waitFor has seen
	 * that dialog appear.
	 */
	private static String dialogText() {
		return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message);
	}

	@Test
	public void profileShowsTheStoredMerchant() {
		logIn();
		BusinessInfoActivity info = open(BusinessInfoActivity.class);
		assertEquals("车旦洗车人民路店", text(info.getWindow().getDecorView(), R.id.name));
		assertEquals("王经理", text(info.getWindow().getDecorView(), R.id.person_name));
		assertEquals("0571-88886666", text(info.getWindow().getDecorView(), R.id.phone));
	}

	@Test
	public void monthlyTotalsShowLastAndThisMonth() throws Exception {
		logIn();
		ConsumeStatActivity stat = open(ConsumeStatActivity.class);
		// Waits for the first total, then reads the other directly; the totals are formatted
		// without trailing zeros, so a sum of 250.00 shows as 250元.
		waitFor(() -> "100.5元".equals(text(stat.getWindow().getDecorView(), R.id.thismonth)));
		assertEquals("250元", text(stat.getWindow().getDecorView(), R.id.lastmonth));
	}

	@Test
	public void monthlyTotalsFailureOffersRetry() throws Exception {
		// Opens the screen without logIn, so the first request fails and the retry dialog appears;
		// logging in before the click lets the retry succeed.
		ConsumeStatActivity stat = open(ConsumeStatActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no) != null);
		assertEquals("获取最新财务结算信息失败，是否重试?", dialogText());
		logIn();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> "100.5元".equals(text(stat.getWindow().getDecorView(), R.id.thismonth)));
	}

	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		logIn();
		// The server answers version requests from this same object, so the change takes effect
		// without a restart.
		server.data.getJSONObject("version").put("interiorVersion", "2");
		open(RefreshActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no) != null);
		assertEquals("即将下载新版本", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://app.example/download/clspforbusiness.apk", view.getDataString());
	}

	@Test
	public void sameVersionIsLatest() throws Exception {
		logIn();
		open(RefreshActivity.class);
		waitFor(() -> "已是最新版本".equals(alertText()));
	}

	@Test
	public void versionCheckFailureIsNotTakenForLatest() throws Exception {
		logIn();
		// Proxy port 1 makes the version request fail, and server.useAsProxy() then restores the
		// tunnel port so the refresh click reaches the server.
		System.setProperty("https.proxyPort", "1");
		RefreshActivity refresh = open(RefreshActivity.class);
		waitFor(() -> alertText() != null);
		assertEquals("检查更新失败，请重试", alertText());
		server.useAsProxy();
		refresh.findViewById(R.id.btn_refresh).performClick();
		waitFor(() -> "已是最新版本".equals(alertText()));
	}

	@Test
	public void aboutUsAndContactUsOpenFromTheUserPage() {
		logIn();
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.business_aboutus).performClick();
		Intent about = nextStarted();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		// Opens a new instance instead of starting the captured intent, to check the title.
		assertEquals("关于我们", text(open(AboutUsActivity.class).getWindow().getDecorView(), R.id.text_title));

		main.findViewById(R.id.business_contactus).performClick();
		assertEquals(ContactUsActivity.class.getName(), nextStarted().getComponent().getClassName());
		open(ContactUsActivity.class).findViewById(R.id.call).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());
	}
}
