/*
 * Static helpers used across screens, with no shared state. They cover view lookup with a
 * typeface, sizing a picture grid by its item count, formatting timestamps, checking phone
 * numbers, rendering HTML with downloaded images into a TextView, debug logging, and copying a
 * camera or gallery picture to a stream.
 */
package com.tallavex_citv.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/**
	 * 找到root下的TextView并设置字体（图标字体）
	 */
	public static TextView applyTypeface(Typeface typeface, View root, int id) {
		// Throws if the id is absent under root or is not a TextView.
		TextView textView = (TextView) root.findViewById(id);
		textView.setTypeface(typeface);
		return textView;
	}

	/**
	 * 九宫格图片：列数取图片数与最大列数中的小者，宽度随列数收缩
	 */
	public static void fitGridWidth(GridView grid, int columns) {
		ListAdapter adapter = grid.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// There is always at least one column, even with an empty adapter. Example: with columns
		// 3, two images give 2 columns and two thirds of the screen width, and five images give 3
		// columns and MATCH_PARENT.
		int numColumns = Math.max(1, Math.min(count, columns));
		grid.setNumColumns(numColumns);
		ViewGroup.LayoutParams params = grid.getLayoutParams();
		if (params != null) {
			params.width = numColumns == columns ? ViewGroup.LayoutParams.MATCH_PARENT
					: grid.getResources().getDisplayMetrics().widthPixels * numColumns / columns;
			grid.setLayoutParams(params);
		}
	}

	/**
	 * 秒级时间戳转成 yyyy-MM-dd HH:mm
	 */
	public static String formatDate(long seconds) {
		// Uses the default locale and time zone; seconds are multiplied by 1000 because Date takes
		// milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
	}

	/**
	 * 手机号格式验证
	 */
	public static boolean isValidPhone(String phone) {
		// Exactly 11 digits: a 1, then a digit from 3 to 9, then 9 more digits, with no spaces or
		// country code.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 在后台线程解析html（下载其中的图片，按maxWidth缩放），再在界面线程显示
	 */
	public static void loadHtmlText(final String html, final int maxWidth, final TextView target) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// fromHtml calls the image getter synchronously for each img tag, so the images
				// are downloaded one by one on this background thread.
				final Spanned text = Html.fromHtml(html, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						try {
							InputStream in = new URL(source).openStream();
							Drawable drawable = new BitmapDrawable(target.getResources(), in);
							in.close();
							int width = drawable.getIntrinsicWidth();
							int height = drawable.getIntrinsicHeight();
							// Only shrinks images. Example: 1200×800 with maxWidth 600 becomes
							// 600×400, while narrower images keep their size.
							if (width > maxWidth && width > 0) {
								height = height * maxWidth / width;
								width = maxWidth;
							}
							drawable.setBounds(0, 0, width, height);
							return drawable;
						} catch (Exception e) {
							e.printStackTrace();
							// A null drawable lets Html show its placeholder for that one image
							// instead of losing the whole text.
							return null;
						}
					}
				}, null);
				// setText has to run on the UI thread, so the built text is posted to the target
				// view.
				target.post(new Runnable() {
					@Override
					public void run() {
						target.setText(text);
					}
				});
			}
		}).start();
	}

	public static void logObject(Object tag, String msg) {
		// The log tag is the simple class name of the object passed, such as the calling
		// activity's name.
		Log.d(tag.getClass().getSimpleName(), msg);
	}

	/**
	 * 把相机拍的照片（fromCamera）或相册选的图片写进 out
	 */
	public static void writePicture(Context context, Intent data, boolean fromCamera, OutputStream out) throws IOException {
		if (fromCamera) {
			((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			return;
		}
		// A gallery pick gives a content uri whose bytes are copied in 4 KB chunks; out is left
		// open for the caller to close.
		InputStream in = context.getContentResolver().openInputStream(data.getData());
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
