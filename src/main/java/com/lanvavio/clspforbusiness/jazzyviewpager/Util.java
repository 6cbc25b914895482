/*
 * Converts density-independent pixels to pixels using the resources' display metrics; for example,
 * 3 dp at density 1.5 gives 4.5, which the cast truncates to 4.
 */
package com.lanvavio.clspforbusiness.jazzyviewpager;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Util {
	public static int dpToPx(Resources res, int dp) {
	    DisplayMetrics displayMetrics = res.getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}
}
