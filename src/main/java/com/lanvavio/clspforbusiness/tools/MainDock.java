/*
 * A custom bottom bar that inflates a four-tab layout, gives each tab a click listener and slides
 * an indicator image across four equal slots. Call init once after construction, because it fills
 * the tab fields and computes the slot width. A tab click goes through DockOnClick to
 * setOnDockClick. That method resets every tab to its normal look, asks the MainActivity singleton
 * to show the matching pager page, and then highlights the chosen tab. The static isIndex flag is
 * shared by all instances and is true only while the first tab is highlighted.
 */
package com.lanvavio.clspforbusiness.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvavio.clspforbusiness.MainActivity;
import com.lanvavio.clspforbusiness.R;
import com.lanvavio.clspforbusiness.utils.ScreenUtils;

public class MainDock extends LinearLayout{
	/**
	 * Static, so every instance reads the same value. setDockBackground sets it to false and sets
	 * it back to true only for ONE.
	 */
	public static boolean isIndex=true;
	
	
	/**
	 * The position of each constant matches the pager page that setOnDockClick selects: ONE is
	 * page 0 and FOUR is page 3.
	 */
	public enum DockIndex{
		ONE,TWO,THREE,FOUR
	}
	
	/**
	 * Text colour of the highlighted tab. The other tabs use normal.
	 */
	private static final int selected = Color.rgb(255, 154, 29);
	private static final int normal = Color.rgb(95, 100, 110);

	private LayoutInflater inflater;
	private View dock;

	public TextView dock1;
	public TextView dock2;
	public TextView dock3;
	public TextView dock4;
	public ImageView dockImage;

	/**
	 * Slot index of the indicator. Multiplied by offset, it gives the indicator's x position in
	 * pixels.
	 */
	public int currIndex=0;
	/**
	 * Width of one slot in pixels, a quarter of the screen width. It stays 0 until init runs, so
	 * moves made before init go nowhere.
	 */
	private int offset = 0;
	private int bmpW = 0;

	public MainDock(Context context,AttributeSet attrs){super(context,attrs);}
	public MainDock(Context context){super(context);}
	
	/**
	 * Must run before any other method: the dock fields are null until the lookups below.
	 */
	public void init(){
		this.setBackgroundResource(R.drawable.bg_dock);
		inflater = LayoutInflater.from(getContext());
		// Inflated with no parent, so the dock's size comes from params below: it fills this
		// layout.
		dock=inflater.inflate(R.layout.layout_dock,null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
		addView(dock,params);
		
		dock1=(TextView) dock.findViewById(R.id.dock1);
		dock2=(TextView) dock.findViewById(R.id.dock2);
		dock3=(TextView) dock.findViewById(R.id.dock3);
		dock4=(TextView) dock.findViewById(R.id.dock4);
		dockImage=(ImageView) dock.findViewById(R.id.dock_image);
		
		dock1.setOnClickListener(new DockOnClick(DockIndex.ONE));
		dock2.setOnClickListener(new DockOnClick(DockIndex.TWO));
		dock3.setOnClickListener(new DockOnClick(DockIndex.THREE));
		dock4.setOnClickListener(new DockOnClick(DockIndex.FOUR));
		
		InitImageView();
	}
	
	/**
	 * On a 1080-pixel-wide screen, bmpW and offset are both 270, so the indicator is one slot wide
	 * and each index step moves it 270 pixels.
	 */
	private void InitImageView() {
		int screenW=ScreenUtils.getScreenWidth(getContext());
		bmpW=screenW/4;
		dockImage.getLayoutParams().width=bmpW;
		offset = (screenW/ 4);// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		dockImage.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	public void moveImageSmooth(int index) {
		// Slides from the current slot to the target slot. With offset 270, going from index 0 to
		// 2 moves the image from 0 to 540. currIndex is updated at once, so the next call starts
		// from the new slot.
		Animation animation = new TranslateAnimation(currIndex * offset,  offset * index, 0, 0);
		currIndex=index;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		// The slide lasts 200 ms.
		animation.setDuration(200);
		dockImage.startAnimation(animation);
	}
	
	/**
	 * Jumps with no animation by setting a left margin of offset*index. The parameters are
	 * RelativeLayout ones.
	 */
	public void moveImage(int index){
		currIndex=index;
		// Keeps the indicator one slot wide while only its left margin changes.
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(bmpW, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(offset*index, 0, 0, 0);
		dockImage.setLayoutParams(lp);
	}
	
	/**
	 * Keeps one tab's index, so a single listener class can serve all four tabs.
	 */
	class DockOnClick implements View.OnClickListener{
		DockIndex index;
		public DockOnClick(DockIndex index){
			this.index=index;
		}
		@Override
		public void onClick(View v) {
			setOnDockClick(index);
		}
	}
	
	/**
	 * setBounds is needed because setCompoundDrawables draws each icon inside its own bounds.
	 * Without it the icon would have no size.
	 */
	public void setAllDockDefault(){
	    Resources res = getResources(); //resource handle
	    Drawable icon = res.getDrawable(R.drawable.btn_dock_home);
	    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		dock1.setCompoundDrawables(null, icon, null, null);
		dock1.setTextColor(normal);
		
		icon = res.getDrawable(R.drawable.btn_dock_find);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		dock2.setCompoundDrawables(null, icon, null, null);
		dock2.setTextColor(normal);
		
		icon = res.getDrawable(R.drawable.btn_dock_market);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		dock3.setCompoundDrawables(null, icon, null, null);
		dock3.setTextColor(normal);
		
		icon = res.getDrawable(R.drawable.btn_dock_me);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		dock4.setCompoundDrawables(null, icon, null, null);
		dock4.setTextColor(normal);
	}
	
	/**
	 * Switches the page before highlighting the tab. The indicator is not moved here.
	 */
	public void setOnDockClick(DockIndex index) {
		setAllDockDefault();
		switch (index) {
		case ONE:
			MainActivity.getInstance().setPagerCurrent(0);
			break;
		case TWO:
			MainActivity.getInstance().setPagerCurrent(1);
			break;
		case THREE:
			MainActivity.getInstance().setPagerCurrent(2);
			break;
		case FOUR:
			MainActivity.getInstance().setPagerCurrent(3);
			break;
		}
		setDockBackground(index);
	}
	
	/**
	 * Clears every tab first, so exactly one tab ends up highlighted.
	 */
	public void setDockBackground(DockIndex index) {
		setAllDockDefault();
	    Resources res = getResources(); //resource handle
	    isIndex=false;
	    Drawable icon;
		switch (index) {
		case ONE:
		    icon = res.getDrawable(R.drawable.btn_dock_home_pressed);
		    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			dock1.setCompoundDrawables(null, icon, null, null);
			dock1.setTextColor(selected);
			isIndex=true;
			break;
		case TWO:
			icon = res.getDrawable(R.drawable.btn_dock_find_pressed);
		    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			dock2.setCompoundDrawables(null, icon, null, null);
			dock2.setTextColor(selected);
			break;
		case THREE:
			icon = res.getDrawable(R.drawable.btn_dock_market_pressed);
		    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			dock3.setCompoundDrawables(null, icon, null, null);
			dock3.setTextColor(selected);
			break;
		case FOUR:
			icon = res.getDrawable(R.drawable.btn_dock_me_pressed);
		    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
			dock4.setCompoundDrawables(null, icon, null, null);
			dock4.setTextColor(selected);
			break;
		}
	}
}
