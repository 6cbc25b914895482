/*
 * A JazzyViewPager that holds the main pages and ignores swipe gestures unless setScrollable(true)
 * has been called. setViewList installs the adapter and a page listener. When a page is selected,
 * the listener slides the MainDock indicator and tells MainActivity the new page. As the adapter
 * attaches each page, it asks MainActivity to look up the views for that page.
 */
package com.lanvavio.clspforbusiness.tools;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvavio.clspforbusiness.MainActivity;
import com.lanvavio.clspforbusiness.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainPager extends JazzyViewPager {

	public Context context;
	/**
	 * Starts false, so swiping does nothing until it is enabled.
	 */
	private boolean isScrollable = false;
	
	public MainPager(Context context,AttributeSet attrs){super(context,attrs);this.context=context;}

	public void setScrollable(boolean isScrollable){this.isScrollable=isScrollable;}
	
	public boolean isScrollable(){return this.isScrollable;}
	
	@Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        // Returning false leaves the touch unhandled, so the pager does not page. This only blocks
        // touch input.
        if (isScrollable) {  
            return super.onTouchEvent(ev);  
        } else {  
        	return false;  
        }  
    }  
  
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {  
        if (isScrollable) {  
            return super.onInterceptTouchEvent(ev);  
        } else {  
    		return false;
        }  
    }  
	
	public void setViewList(List<View> viewList) {
		setAdapter(new MainAdapter(viewList));
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int index) {
				// Moves the indicator before telling the activity, keeping the dock in step with
				// pages reached by swiping.
				MainActivity.getInstance().mainDock.moveImageSmooth(index);
				MainActivity.getInstance().setPagerCurrent(index);
			}
		});
	}

	public class MainAdapter extends PagerAdapter {

		private List<View> listView = new ArrayList<View>();

		public MainAdapter(List<View> mListView) {
			listView = mListView;
			// Keeps up to three pages on each side alive. With four pages, no page is out of range
			// from any position, so none is destroyed once created.
			setOffscreenPageLimit(3);
		}
		
		@Override
		public int getCount() {
			return listView.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listView.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is both added and returned. isViewFromObject depends on this, because
			// it compares the view to the object by identity.
			container.addView(listView.get(position), 0);
			// Positions 0 to 3 map to one MainActivity lookup each. Any other position gets no
			// lookup.
			switch(position){
				case 0:
					MainActivity.getInstance().findViewsForIndex();
					break;
				case 1:
					MainActivity.getInstance().findViewsForMessage();
					break;
				case 2:
					MainActivity.getInstance().findViewsForHelp();
					break;
				case 3:
					MainActivity.getInstance().findViewsForUser();
					break;
				default:
					break;
			}
			return listView.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
