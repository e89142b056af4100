/*
 * A ViewPager whose swiping can be turned off while pages can still be changed in code through
 * setCurrentItem.
 */
package com.belraria.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	/**
	 * Starts true, so a new pager ignores swipes until setNoScroll(false) is called.
	 */
	private boolean noScroll = true; 
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here and in onTouchEvent leaves the touch to the pager's children and
		// parent, so no page drag begins.
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(event);
	}

	/**
	* 设置其是否可以左右滑动，true为禁止滑动，false允许滑动 
	*/
	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}
}
