/*
 * Singleton wrapper that forwards displayImage to Universal-Image-Loader, which takes the url
 * first and the view second; that library must be initialized before the first call.
 */
package com.tallavex_citv.tools;

import android.widget.ImageView;

/**
 * 网络图片异步加载到ImageView（内存/磁盘缓存、线程池由Universal-Image-Loader完成，
 * 它在MyApplication里初始化）
 */
public class ImageLoader {

	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(ImageView imageView, String url) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}
}
