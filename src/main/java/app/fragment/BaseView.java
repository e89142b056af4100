/*
 * Base for click-handling view helpers whose constructor saves the context and then runs the view,
 * listener and data hooks in that order.
 */
package app.fragment;

import android.content.Context;
import android.view.View;

public abstract class BaseView implements View.OnClickListener {
	
	private Context context;

	public BaseView(Context context) {
		super();
		this.context = context;
		initViews(context);
		setListeners(context);
		loadData(context);
	}

	public abstract void initViews(Context context);
	
	public abstract void setListeners(Context context);
	
	public abstract void loadData(Context context);

	public abstract View createView(Context context);


}
