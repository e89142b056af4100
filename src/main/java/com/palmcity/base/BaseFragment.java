/*
 * Base fragment that builds its view once and reuses it. onAttach inflates the subclass layout
 * into rootView when getLayoutId() is not 0, then runs findViews, bindListeners and setupViews in
 * that order. onCreateView returns that same rootView each time.
 */
package com.palmcity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面Fragment基类：getLayoutId()不为0时由基类加载布局到rootView，
 * 然后依次调用 findViews()、bindListeners()、setupViews()
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	public int getLayoutId() {
		return 0;
	}

	public abstract void findViews();

	public abstract void bindListeners();

	public void setupViews() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// rootView survives detach and reattach, so the layout is inflated only on the first
		// attach, while the three setup methods still run on every attach. A layout id of 0 leaves
		// rootView null, so onCreateView returns null.
		if (rootView == null && getLayoutId() != 0) {
			rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
		}
		findViews();
		bindListeners();
		setupViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view may still sit in its previous container. It must be detached first,
		// because a view can have only one parent.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
}
