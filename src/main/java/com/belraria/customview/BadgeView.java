/*
 * Draws a small red rounded text badge over a corner of another view. The constructor styles and
 * hides the badge, then moves the target into a new FrameLayout placed at the target's old index
 * with its old layout params, and adds the badge after the target so it draws on top. show() turns
 * the chosen corner into FrameLayout gravity and makes the badge visible, so setBadgePosition only
 * takes effect if called before show().
 */
package com.belraria.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标View角上的数字角标。构造时把目标View包进一个FrameLayout，角标叠在它上面。
 */
public class BadgeView extends TextView {

	/**
	 * Corner codes for setBadgePosition; any other value falls back to top-right in show().
	 */
	private static final int POSITION_TOP_LEFT = 1;
	private static final int POSITION_TOP_RIGHT = 2;
	private static final int POSITION_BOTTOM_LEFT = 3;
	private static final int POSITION_BOTTOM_RIGHT = 4;

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		float density = getResources().getDisplayMetrics().density;
		// Horizontal padding of 5dp, e.g. 10px at density 2.0.
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		// Corner radius of 8dp, e.g. 16px at density 2.0.
		background.setCornerRadius(8 * density);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		wrapTarget();
	}

	// 用FrameLayout替换目标View在父布局中的位置
	private void wrapTarget() {
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent is left alone, so the badge is not attached here and show() only
		// changes its visibility.
		if (parent == null) {
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		// The target must leave its parent before it can join the container, since a view can have
		// only one parent.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		// Reusing the old index and params keeps the container in the target's former slot and
		// size.
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	public void show() {
		ViewGroup.LayoutParams params = getLayoutParams();
		// The params are FrameLayout ones only when wrapTarget attached the badge; otherwise the
		// gravity step is skipped.
		if (params instanceof FrameLayout.LayoutParams) {
			int gravity;
			switch (badgePosition) {
			case POSITION_TOP_LEFT:
				gravity = Gravity.LEFT | Gravity.TOP;
				break;
			case POSITION_BOTTOM_LEFT:
				gravity = Gravity.LEFT | Gravity.BOTTOM;
				break;
			case POSITION_BOTTOM_RIGHT:
				gravity = Gravity.RIGHT | Gravity.BOTTOM;
				break;
			default:
				gravity = Gravity.RIGHT | Gravity.TOP;
				break;
			}
			((FrameLayout.LayoutParams) params).gravity = gravity;
			setLayoutParams(params);
		}
		setVisibility(View.VISIBLE);
	}
}
