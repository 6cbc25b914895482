/*
 * A title bar that inflates a title layout, shows the given title text, and finishes the given
 * activity when its back button is pressed.
 */
package com.lanvavio.clspforbusiness.tools;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.R;

public class TitleWithBack extends LinearLayout{
	
	private LayoutInflater inflater;
	public View view;
	
	public TitleWithBack(Context context,AttributeSet attrs){super(context,attrs);}

	/**
	 * Call once after construction. Each call inflates and adds another title view. The activity
	 * passed here is the one the back button will finish.
	 */
	public void init(final Activity activity,String title){
		inflater = LayoutInflater.from(getContext());
		view=inflater.inflate(R.layout.layout_title,null);
		((TextView)view.findViewById(R.id.text_title)).setText(title);
		view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(activity);
			}
		});
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view,params);
	}
	
	public void back(Activity activity){
		activity.finish();
	}
	
}
