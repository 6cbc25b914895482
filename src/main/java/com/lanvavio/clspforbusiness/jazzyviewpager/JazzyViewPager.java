/*
 * A plain ViewPager subclass that adds only the constructor layout inflation uses, with no
 * behavior of its own.
 */
package com.lanvavio.clspforbusiness.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class JazzyViewPager extends ViewPager {

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
