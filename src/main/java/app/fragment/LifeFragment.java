/*
 * Builds a two-tab pager of life-service grids: onAttach inflates the root layout once, binds its
 * views and fills a ViewPager with the views of a ServiceGridPage and a PayFeeGridPage. Tab clicks
 * and page swipes both run highlightTab, so the chosen tab's text and bar take the main color and
 * the other tab's revert. Index 0 of pages is the serving tab and index 1 the pay-fee tab, and
 * both onPageSelected and onClick rely on that order.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_city.R;

import java.util.ArrayList;

public class LifeFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private ViewPager pager;
	private LinearLayout servingTab,payfeeTab;
	private ServiceGridPage servingPage;
	private PayFeeGridPage payfeePage;
	private ArrayList pages;
	private LifePagerAdapter pagerAdapter;
	
	private TextView servingText,servingBar,payfeeText,payfeeBar;

	/**
	 * The view tree is built here, before super.onAttach, and the same rootView is returned each
	 * time onCreateView runs.
	 */
	@Override
	public void onAttach(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.context = activity;
		rootView=inflater.inflate(R.layout.fragment_life, null,false);
		bindViews();
		setupPager();
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If the cached rootView still sits in a parent from an earlier onCreateView, that parent
		// is emptied so the view can be attached again without an already-has-parent error.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
		return rootView;
	}
	
	private void bindViews(){
		pager = (ViewPager) rootView.findViewById(R.id.life_viewpager);
		
		servingTab=(LinearLayout)rootView.findViewById(R.id.life_serving);
		payfeeTab=(LinearLayout)rootView.findViewById(R.id.life_payfee);
		servingText = (TextView)rootView.findViewById(R.id.life_serving_text);
		servingBar = (TextView)rootView.findViewById(R.id.life_serving_bar);
		
		payfeeText = (TextView)rootView.findViewById(R.id.life_payfee_text);
		payfeeBar = (TextView)rootView.findViewById(R.id.life_payfee_bar);
		
		pager.setOnPageChangeListener(this);
		servingTab.setOnClickListener(this);
		payfeeTab.setOnClickListener(this);
	}
	
	private void setupPager() {
		 // Raw list of page View objects indexed by position, so the add order below fixes which
		 // tab each page belongs to.
		 pages = new ArrayList();
		 
		 servingPage = new ServiceGridPage(context);
		 payfeePage = new PayFeeGridPage(context);
		 
		pages.add(servingPage.createView(context));
		pages.add(payfeePage.createView(context));
		
		pagerAdapter = new LifePagerAdapter();
		pager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Serves the prebuilt page views directly: instantiateItem adds the view at a position and
	 * returns that same view as the page key, which is why isViewFromObject compares by identity.
	 */
	private class LifePagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) { 
		   ((ViewPager) container).removeView((View)pages.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
		    ((ViewPager) container).addView((View)pages.get(position));
		    return pages.get(position);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			highlightTab(servingText,payfeeText,false);
			// The false call above colors the tab text; this true call colors the bars'
			// backgrounds.
			highlightTab(servingBar,payfeeBar,true);
			break;
		case 1:
			highlightTab(payfeeText,servingText,false);
			highlightTab(payfeeBar,servingBar,true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.life_serving:
			highlightTab(servingText,payfeeText,false);
			highlightTab(servingBar,payfeeBar,true);
			// setCurrentItem also fires onPageSelected when the page actually changes, repeating
			// the same highlighting.
			pager.setCurrentItem(0);
			break;
		case R.id.life_payfee:
			highlightTab(payfeeText,servingText,false);
			highlightTab(payfeeBar,servingBar,true);
			pager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * The first view is the selected tab's and the second the other tab's; isbar false sets text
	 * colors, true sets background colors.
	 */
	private void highlightTab(TextView foreground,TextView background,boolean isbar){
		if(!isbar){
			foreground.setTextColor(getResources().getColor(R.color.mian_color));
			background.setTextColor(getResources().getColor(R.color.huise2));
		}
		else{
			foreground.setBackgroundColor(getResources().getColor(R.color.mian_color));
			background.setBackgroundColor(getResources().getColor(R.color.baishe));
		}
	}

}
