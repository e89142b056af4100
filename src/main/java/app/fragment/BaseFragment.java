/*
 * Gives subclasses three setup hooks that run, in fixed order, whenever the fragment attaches to
 * an activity.
 */
package app.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

	@Override
	public void onAttach(Activity activity) {
		initViews();
		loadData();
		setListeners();
		super.onAttach(activity);
	}	
    
	public abstract void initViews();
	
	public abstract void loadData();
	
	public abstract void setListeners();
	
}
