/*
 * Drives the main screen against the seeded server after logging in. It covers the income figure
 * and its retry, settling by typed number code and by scanned QR code, dock navigation and the
 * back key, the push switch and pushed messages, and signing out. openMain waits for the seeded
 * income before any test acts, and closeAlertAndWaitForIncome checks the new figure after a
 * settlement. Two tests make requests fail by pointing the HTTPS proxy port at port 1.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvavio.clspforbusiness.tools.ClspAlert;
import com.lanvavio.clspforbusiness.tools.ClspEditDialog;
import com.lanvavio.clspforbusiness.tools.MainDock;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.GetData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTestBase {

	private MainActivity main;

	private void openMain() throws Exception {
		logIn();
		main = open(MainActivity.class);
		// 100.5 is the seed's income. Waiting for it ensures the stats request has finished before
		// the test clicks anything.
		waitForIncome("100.5");
	}

	private void waitForIncome(String money) throws Exception {
		// Reads the income view inside the pager. The same view later shows the retry prompt.
		waitFor(() -> money.equals(text(main.mainPager, R.id.text_comein)));
	}

	/** Closes the server's message, which reloads the income. */
	private void closeAlertAndWaitForIncome(String money) throws Exception {
		ClspAlert.getInstance().btn_cancel.performClick();
		waitForIncome(money);
	}

	@Test
	public void incomeReloadsOnTapAndOffersRetryOnFailure() throws Exception {
		openMain();
		// The server does not know this token, so the stats request fails and the income view
		// shows a retry prompt.
		ApplicationHelper.setToken("expired");
		main.findViewById(R.id.text_comein).performClick();
		waitForIncome("点击重试");
		// Logging in again stores a valid token, so the next tap reloads the seeded figure.
		logIn();
		main.findViewById(R.id.text_comein).performClick();
		waitForIncome("100.5");
	}

	@Test
	public void numberCodeSettlesOnlyWithTenCharacters() throws Exception {
		openMain();
		main.findViewById(R.id.btn_index1).performClick();
		EditText code = ClspEditDialog.getInstance().edText;
		code.setText("12345");
		code.getRootView().findViewById(R.id.dialog_submit).performClick();
		// Five characters fail the local length check at once, so the alert is read without
		// waiting.
		assertEquals("数字码长度应该为10，请检查一下", alertText());

		code.setText("1234567890");
		code.getRootView().findViewById(R.id.dialog_submit).performClick();
		waitFor(() -> "结算成功：张三 标准洗车 40元".equals(alertText()));
		// The seed's 100.5 plus this settlement's 40 gives 140.5.
		closeAlertAndWaitForIncome("140.5");

		// the same code again is refused by the server, and its msg is shown
		assertEquals("该码已使用，请勿重复结算", GetData.setNumberCode(ApplicationHelper.getToken(), "2", "1234567890"));
	}

	@Test
	public void scannedQrCodeIsSettled() throws Exception {
		openMain();
		main.findViewById(R.id.btn_index2).performClick();
		// The scan button starts the capture screen for a result. Keeping its intent lets the
		// result be routed back to the main screen later.
		Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
		// Reads the private camera field to learn the preview size onResume chose.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// An NV21 frame is width*height luma bytes followed by half as many chroma bytes. For
		// example, 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// All-white luma with neutral chroma holds no code, so decoding fails and the screen must
		// stay open.
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		// A copy is sent so the same array can be drawn on afterwards.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(capture.isFinishing());

		// The code is drawn as a square in the top-left corner, sized to the shorter side so that
		// it fits the frame.
		int side = Math.min(size.width, size.height);
		BitMatrix qr = new QRCodeWriter().encode("CLSP-QR-0001", BarcodeFormat.QR_CODE, side, side);
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (qr.get(x, y)) {
					// Row y of the luma plane starts at y*width. Dark modules become 0 on the
					// white background.
					frame[y * size.width + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Hands the capture's result intent to the main screen, as the system would when the
		// capture screen finishes.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		waitFor(() -> "结算成功：李四 打蜡 60元".equals(alertText()));
		// The seed's 100.5 plus this settlement's 60 gives 160.5.
		closeAlertAndWaitForIncome("160.5");
	}

	@Test
	public void dockTabsSwitchPagesAndBackReturnsToTheFirst() throws Exception {
		openMain();
		MainDock dock = main.mainDock;
		// The dock highlights the selected tab in the same orange that SwitchButton uses when
		// open.
		int highlight = Color.rgb(255, 154, 29);
		dock.dock2.performClick();
		assertEquals(1, main.mainPager.getCurrentItem());
		dock.dock3.performClick();
		assertEquals(2, main.pageIndex);
		dock.dock4.performClick();
		assertEquals(3, main.mainPager.getCurrentItem());
		assertEquals(highlight, dock.dock4.getCurrentTextColor());
		assertTrue(dock.dock1.getCurrentTextColor() != highlight);

		// Back from a later page returns to the first page instead of leaving the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, main.mainPager.getCurrentItem());
		assertEquals(0, main.pageIndex);
		assertEquals(highlight, dock.dock1.getCurrentTextColor());
		assertTrue(MainDock.isIndex);
	}

	@Test
	public void messageSwitchStopsAndStartsPushAndRegistersTheChannel() throws Exception {
		openMain();
		// The switch starts on, so the first click turns the setting and push off.
		main.findViewById(R.id.message_switch).performClick();
		assertFalse(ApplicationHelper.getMessageSetting());
		assertFalse(PushManager.isPushEnabled(main));

		main.findViewById(R.id.message_switch).performClick();
		assertTrue(ApplicationHelper.getMessageSetting());
		assertTrue(PushManager.isPushEnabled(main));
		// Turning push back on binds again, and the receiver registers the channel id. The test
		// expects a 32-character id on the merchant's record.
		waitFor(() -> server.find("merchants", "phone", "13800000001").optString("channelID").length() == 32);

		// With the main screen open, a pushed message is shown as an alert straight away.
		PushManager.pushMessage(main, "您有一个新的预约");
		waitFor(() -> "您有一个新的预约".equals(alertText()));
	}

	@Test
	public void pushedMessageWaitsForTheMainScreen() throws Exception {
		// Push runs before any activity is open, so the receiver parks the message in
		// MainActivity.pushMessage.
		PushManager.startWork(RuntimeEnvironment.getApplication(), "key");
		PushManager.pushMessage(RuntimeEnvironment.getApplication(), "预约已取消");
		waitFor(() -> MainActivity.pushMessage != null);
		assertNull(MainActivity.getInstance());

		openMain();
		// Opening the main screen shows the parked message and then clears it.
		assertEquals("预约已取消", alertText());
		assertNull(MainActivity.pushMessage);
	}

	@Test
	public void signOutClearsTheAccountAndOpensLogin() throws Exception {
		openMain();
		String token = ApplicationHelper.getToken();
		main.findViewById(R.id.btn_exit).performClick();
		// The exit button opens a choice dialog, and its sign-out choice sends a request to the
		// server.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sign_out).performClick();
		waitFor(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(ApplicationHelper.getToken());
		assertFalse(ApplicationHelper.readUserInfo());
		// The old token no longer works on the server.
		assertNull(GetData.getConsumeStat(token));
	}

	@Test
	public void signOutFailureOffersRetryAndExitFinishesEveryActivity() throws Exception {
		openMain();
		// Opened so that the final exit can be seen to finish this screen too.
		OrderActivity order = open(OrderActivity.class);
		// Routing through port 1 makes the sign-out request fail.
		System.setProperty("https.proxyPort", "1");
		main.findViewById(R.id.btn_exit).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.btn_sign_out).performClick();
		// The wait looks for a new showing dialog with a no button, which tells the retry prompt
		// apart from the choice dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_no) != null);
		assertEquals("注销账号失败，是否重试?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
		// A failed sign-out keeps the stored account.
		assertNotNull(ApplicationHelper.getToken());

		main.findViewById(R.id.btn_exit).performClick();
		// Exit finishes the order screen opened earlier as well as the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
		assertTrue(order.isFinishing());
	}
}
