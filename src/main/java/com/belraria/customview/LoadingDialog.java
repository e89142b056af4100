/*
 * Toggles an in-page loading state between a spinning image and a content view. show makes the
 * loading layout visible, starts an endless rotation and hides the content; dismiss stops the
 * rotation and reverses the visibility. All four static factories build a fresh instance, and the
 * static show also shows it.
 */
package com.belraria.customview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.example.palm_city.R;

/**
 * 界面内的加载提示（不是弹窗）：show() 显示转动的加载图并隐藏内容，dismiss() 反之。
 * 只操作传入的两个View，所以每次新建一个实例来 dismiss 也能生效。
 */
public class LoadingDialog {

	private ImageView loadingImage;
	private View contentView;

	public LoadingDialog(Context context, ImageView loadingImage, View contentView) {
		this.loadingImage = loadingImage;
		this.contentView = contentView;
	}

	/**
	 * obtain, get and create are interchangeable; each returns a new instance without changing any
	 * view.
	 */
	public static LoadingDialog obtain(Context context, ImageView loadingImage, View contentView) {
		return new LoadingDialog(context, loadingImage, contentView);
	}

	public static LoadingDialog get(Context context, ImageView loadingImage, View contentView) {
		return obtain(context, loadingImage, contentView);
	}

	public static LoadingDialog create(Context context, ImageView loadingImage, View contentView) {
		return obtain(context, loadingImage, contentView);
	}

	public static LoadingDialog show(Context context, ImageView loadingImage, View contentView) {
		LoadingDialog dialog = obtain(context, loadingImage, contentView);
		dialog.show();
		return dialog;
	}

	// 加载图所在的布局 loaderwhite（它也是点击重新加载的区域），不在其中时就是加载图自己
	private View loadingLayout() {
		View parent = (View) loadingImage.getParent();
		return parent != null && parent.getId() == R.id.loaderwhite ? parent : loadingImage;
	}

	public void show() {
		loadingLayout().setVisibility(View.VISIBLE);
		// The image itself is made visible too, since loadingLayout may have returned its parent
		// rather than the image.
		loadingImage.setVisibility(View.VISIBLE);
		// One full turn per second about the image's centre, repeated forever at constant speed
		// until dismiss clears it.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		loadingImage.startAnimation(rotate);
		contentView.setVisibility(View.GONE);
	}

	public void dismiss() {
		loadingImage.clearAnimation();
		// When the image sits inside loaderwhite, only that parent is hidden, which also hides the
		// image.
		loadingLayout().setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
}
