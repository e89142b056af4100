/*
 * Plays the add-to-cart animation. playCartAnimation puts the given image on a full-window overlay
 * at the start point and moves it along a curve to the cart button's window position. When it
 * lands, the image is removed, the badge bounces and the listener is called. The overlay is
 * created on first use and reused afterwards. setListener must be called before an animation ends,
 * because onAnimationEnd calls the listener directly.
 */
package com.tallavex_citv.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belraria.customview.BadgeView;

import callback.ResponseCallbacks.CartUpdateListener;

/**
 * 加入购物车的抛物线动画：小图从点击处飞到购物车图标，落下后角标跳一下并通知购物车更新
 */
public class CartFlyAnimator {

	private Activity activity;
	private ImageView cartButton;
	private BadgeView badge;
	private CartUpdateListener listener;
	private FrameLayout animLayer;

	public CartFlyAnimator(Activity activity, ImageView cartButton, BadgeView badge) {
		this.activity = activity;
		this.cartButton = cartButton;
		this.badge = badge;
	}

	public void setListener(CartUpdateListener listener) {
		this.listener = listener;
	}

	// 盖在整个窗口上的动画层，只建一次
	private FrameLayout animLayer() {
		if (animLayer == null) {
			// Added to the decor view so that it covers the whole window and its coordinates match
			// those from getLocationInWindow.
			animLayer = new FrameLayout(activity);
			((ViewGroup) activity.getWindow().getDecorView()).addView(animLayer,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return animLayer;
	}

	/**
	 * @param flyingView 飞行的小图
	 * @param start 起点在窗口中的坐标
	 */
	public void playCartAnimation(final ImageView flyingView, int[] start) {
		final FrameLayout layer = animLayer();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins put the view's top-left corner at the start point, in window coordinates like
		// the end point; flyingView must not already have a parent, or addView throws.
		params.leftMargin = start[0];
		params.topMargin = start[1];
		layer.addView(flyingView, params);

		int[] end = new int[2];
		cartButton.getLocationInWindow(end);
		// 横向匀速、纵向加速，合起来是一条抛物线
		TranslateAnimation moveX = new TranslateAnimation(0, end[0] - start[0], 0, 0);
		moveX.setInterpolator(new LinearInterpolator());
		TranslateAnimation moveY = new TranslateAnimation(0, 0, 0, end[1] - start[1]);
		moveY.setInterpolator(new AccelerateInterpolator());
		AnimationSet set = new AnimationSet(false);
		// Without fill-after the view would snap back to its start point at the end, so
		// onAnimationEnd hides it at once.
		set.setFillAfter(false);
		set.addAnimation(moveX);
		set.addAnimation(moveY);
		// The duration set on the AnimationSet applies to both moves. Example: a start of (100,
		// 900) and a cart at (600, 300) move the view 500 right and 600 up in 800 ms.
		set.setDuration(800);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				flyingView.setVisibility(View.GONE);
				// Removal is posted to a later step, because removing a child while the parent is
				// dispatching its draw pass can break that pass.
				layer.post(new Runnable() {
					@Override
					public void run() {
						layer.removeView(flyingView);
					}
				});
				// Scales the badge to 130% about its center in 150 ms; the single reverse repeat
				// brings it back, 300 ms in all.
				ScaleAnimation bounce = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				bounce.setDuration(150);
				bounce.setRepeatCount(1);
				bounce.setRepeatMode(Animation.REVERSE);
				badge.startAnimation(bounce);
				listener.onCartChanged();
			}
		});
		flyingView.startAnimation(set);
	}
}
