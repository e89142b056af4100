/*
 * Shows a post's images full screen in a pager: it reads the URL list and starting index from the
 * intent, creates an ImageDetailFragment for each URL on demand, and sets a page label from the
 * viewpager_indicator string. Page changes go to ShareImgPageChangeListener, which is given this
 * activity.
 */
package com.example.palm_citv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.palm_city.R;

import app.fragment.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 
 *         身边事图片全屏查看：左右滑动，显示页码
 * 
 */
public class ShareMatterImgDetailActivity extends FragmentActivity {
	ViewPager viewPager;
	TextView indicatorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharematterimgdetail);
		ArrayList<String> imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		// Defaults to the first image when no index is passed.
		int index = getIntent().getIntExtra("image_index", 0);
		viewPager = (ViewPager) findViewById(R.id.pager_view);
		indicatorView = (TextView) findViewById(R.id.indicator);
		viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageUrls));
		// The label is 1-based, e.g. index 2 of 5 images passes 3 and 5.
		indicatorView.setText(getString(R.string.viewpager_indicator, index + 1, imageUrls.size()));
		// The listener is attached before the jump to index, so that jump is reported to it
		// whenever index is not 0.
		viewPager.setOnPageChangeListener(new ShareImgPageChangeListener(this));
		viewPager.setCurrentItem(index);
	}

	/**
	 * A state-saving pager adapter keeps fragments only for pages near the current one and saves
	 * the state of the others, which suits long image lists.
	 */
	private static class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> imageUrls;

		ImagePagerAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A fresh fragment is made for a position whenever the adapter needs one, each holding
			// a single URL.
			return ImageDetailFragment.newInstance(imageUrls.get(position));
		}
	}
}
