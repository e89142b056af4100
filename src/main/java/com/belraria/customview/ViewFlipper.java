/*
 * Extends the platform ViewFlipper into an ad carousel. setupDots fills one image child per ad and
 * starts auto-flipping, and every child switch recolours the indicator dots. Touches go through a
 * gesture detector that turns flings into page changes and a tap on an empty carousel into a
 * reload request.
 */
package com.belraria.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 广告轮播：每条广告一张图（thumb），翻页时当前圆点变色，可左右滑动；
 * 没有广告时点一下让 Listener 重新请求
 */
public class ViewFlipper extends android.widget.ViewFlipper {

	public interface Listener {
		void reload();
	}

	private Listener listener;
	private TextView[] dots;
	private GestureDetector gestureDetector;

	public ViewFlipper(Context context) {
		super(context);
		init(context);
	}

	public ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on the down event keeps the rest of the gesture coming to this
				// view; otherwise flings and taps would never be seen.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (getChildCount() == 0 && listener != null) {
					listener.reload();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (getChildCount() > 1) {
					// A negative x velocity is a leftward swipe, which moves to the next ad.
					if (velocityX < 0) {
						showNext();
					} else {
						showPrevious();
					}
				}
				return true;
			}
		});
	}

	public void setReloadListener(Listener listener) {
		this.listener = listener;
	}

	public void setupDots(TextView[] dots, ArrayList ads) {
		this.dots = dots;
		removeAllViews();
		ImageLoader imageLoader = ImageLoader.getInstance();
		for (int i = 0; i < ads.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(image, (String) ((HashMap) ads.get(i)).get("thumb"));
		}
		// Shows the first image and colours its dot; auto-flipping is started only with two or
		// more ads.
		setDisplayedChild(0);
		if (ads.size() > 1) {
			startFlipping();
		}
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		if (dots == null) {
			return;
		}
		// Read back after super, which wraps out-of-range indexes; showNext and showPrevious from
		// flings and auto-flipping also arrive here. With three ads, asking for child 3 lands on 0
		// and the first dot gets the highlight colour.
		int current = getDisplayedChild();
		for (int i = 0; i < dots.length; i++) {
			dots[i].setTextColor(getResources().getColor(i == current ? R.color.chengshe : R.color.huise));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
