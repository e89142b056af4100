/*
 * Tells a listener when scrolling hits an edge, passing clampedY, which is true when the scroll
 * reached a limit.
 */
package com.belraria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	
	private ScrollToBottomListener scrollListener;
	
	public MyScrollView(Context context){
		super(context);
	}
	public MyScrollView(Context context,AttributeSet attrs){
		super(context, attrs);
	}
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		
		// The check skips position 0, so a clamped call here is at the bottom rather than the top.
		if(scrollY != 0 && scrollListener != null){
			scrollListener.onScrolledToBottom(clampedY);
		}
	}
	public void setOnScrollToBottomListener(ScrollToBottomListener listener){
		scrollListener = listener;
	}

	public interface ScrollToBottomListener{
		public void onScrolledToBottom(boolean clampedY);
	}
}
