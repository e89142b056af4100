/*
 * Keeps the image detail screen's page indicator in step with the ViewPager. When a page is
 * selected, it fills the viewpager_indicator string with the one-based position and the adapter's
 * page count.
 */
package com.example.palm_citv;

import android.support.v4.view.ViewPager;

import com.example.palm_city.R;

class ShareImgPageChangeListener implements ViewPager.OnPageChangeListener {

	final ShareMatterImgDetailActivity activity;
	
	ShareImgPageChangeListener(ShareMatterImgDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) { 
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { 
		
	}
	
	@Override
	public void onPageSelected(int pos) {
		// pos is zero-based, so selecting the third of five pages passes 3 and 5 to the format
		// string.
		String indicatorText = activity.getString(R.string.viewpager_indicator, pos + 1, activity.viewPager.getAdapter().getCount());
		activity.indicatorView.setText(indicatorText);
	}

}
