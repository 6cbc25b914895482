/*
 * Unit-level checks of helper rules. They cover how the JSON analyzers treat a refused response,
 * the stored message setting and phone number validation. They also check the date and edit
 * dialogs, the text decoration helpers and dp conversion.
 */
package com.lanvavio.clspforbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.jazzyviewpager.Util;
import com.lanvavio.clspforbusiness.tools.ClspDateDialog;
import com.lanvavio.clspforbusiness.tools.ClspEditDialog;
import com.lanvavio.clspforbusiness.utils.AnalyzeJson;
import com.lanvavio.clspforbusiness.utils.ApplicationHelper;
import com.lanvavio.clspforbusiness.utils.DataSave;
import com.lanvavio.clspforbusiness.utils.ViewHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTestBase {

	@Test
	public void analyzersGiveNullOnARefusal() throws Exception {
		// A result code of "00" marks a refusal. Every analyzer then returns null or false, while
		// justMessage still returns the msg.
		JSONObject refused = new JSONObject("{\"result\":{\"code\":\"00\",\"msg\":\"x\"},\"data\":[{}]}");
		assertFalse(AnalyzeJson.justCode(refused));
		assertNull(AnalyzeJson.analyzeBusinessInfo(refused));
		assertNull(AnalyzeJson.analyzeConsumeStat(refused));
		assertNull(AnalyzeJson.analyzeConsumeList(refused));
		assertNull(AnalyzeJson.analyzeReservationList(refused));
		assertEquals("x", AnalyzeJson.justMessage(refused));
	}

	@Test
	public void messageSettingIsOnUntilTurnedOffAndStoredInverted() {
		// With nothing stored yet, the setting reads as on.
		assertTrue(ApplicationHelper.getMessageSetting());
		ApplicationHelper.setMessageSetting(false);
		assertFalse(ApplicationHelper.getMessageSetting());
		// Off is stored as "1" under messageSetting, the inverse of the boolean.
		assertEquals("1", DataSave.getInstance().Read("messageSetting", "messageSetting", null));
		ApplicationHelper.setMessageSetting(true);
		assertTrue(ApplicationHelper.getMessageSetting());
	}

	@Test
	public void phoneNumbersAreMobileOrLandline() {
		assertTrue(ApplicationHelper.isPhoneNum("13800000001"));
		assertTrue(ApplicationHelper.isPhoneNum("010-12345678"));
		assertTrue(ApplicationHelper.isPhoneNum("0571-1234567"));
		// A 12 prefix or only ten digits fails as a mobile number. A four-digit area code accepts
		// seven digits but not eight. Null gives false rather than throwing.
		assertFalse(ApplicationHelper.isPhoneNum("12800000001"));
		assertFalse(ApplicationHelper.isPhoneNum("1380000000"));
		assertFalse(ApplicationHelper.isPhoneNum("0571-12345678"));
		assertFalse(ApplicationHelper.isPhoneNum(null));
	}

	@Test
	public void dialogsAndViewHelpers() {
		// Any activity can serve as the dialogs' host.
		Activity activity = Robolectric.buildActivity(JujueActivity.class).setup().get();

		ClspDateDialog.getInstance().show(activity, null);
		// DatePicker months count from zero, so month 0 prints as 01 and month 10 as 11. Both the
		// month and the day are zero-padded.
		ClspDateDialog.getInstance().picker.updateDate(2026, 0, 5);
		assertEquals("2026-01-05", ClspDateDialog.getInstance().getTime());
		ClspDateDialog.getInstance().picker.updateDate(2025, 10, 23);
		assertEquals("2025-11-23", ClspDateDialog.getInstance().getTime());

		ClspEditDialog.getInstance().show(activity, "备注", "洗车", null);
		assertEquals("洗车", ClspEditDialog.getInstance().getText());
		// The edit dialog fills in the given text and places the cursor after it, at 2 for two
		// characters.
		assertEquals(2, ClspEditDialog.getInstance().edText.getSelectionStart());

		TextView text = new TextView(activity);
		ViewHelper.setDeleteLine(text);
		// Each helper sets its own flag plus anti-aliasing and replaces the previous decoration
		// rather than adding to it.
		assertEquals(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, text.getPaint().getFlags());
		ViewHelper.setUnderLine(text);
		assertEquals(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG, text.getPaint().getFlags());

		float density = activity.getResources().getDisplayMetrics().density;
		// dpToPx rounds 10 dp times the density. At density 1.5 that gives 15.
		assertEquals(Math.round(10 * density), Util.dpToPx(activity.getResources(), 10));
	}
}
