/*
 * Toggles a detail fragment's progress view around a Universal Image Loader request: it is shown
 * when loading starts and hidden when loading fails or completes.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 全屏图片加载时显示进度，加载完成或失败后隐藏
 */
class ImageLoadListener extends SimpleImageLoadingListener {

	/**
	 * The progress field is read directly on each callback, so the fragment must have set it
	 * before a load using this listener starts.
	 */
	final ImageDetailFragment fragment;

	ImageLoadListener(ImageDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		fragment.progress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progress.setVisibility(View.GONE);
	}
}
