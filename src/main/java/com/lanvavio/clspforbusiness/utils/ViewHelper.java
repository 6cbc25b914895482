/*
 * Applies text styling to a TextView through its Paint.
 */
package com.lanvavio.clspforbusiness.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class ViewHelper {

	/**
	 * setFlags replaces every paint flag, so strike-through and underline exclude each other;
	 * anti-aliasing is set again afterwards because setFlags clears it.
	 */
	public static void setDeleteLine(TextView tView) {
		tView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tView.getPaint().setAntiAlias(true);
	}

	public static void setUnderLine(TextView tView) {
		tView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tView.getPaint().setAntiAlias(true);
	}

	public static void setBoldText(TextView tView) {
		tView.getPaint().setFakeBoldText(true);
	}
}
