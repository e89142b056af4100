/*
 * Builds the pay-fee page of the life pager: initViews inflates a grid layout, setListeners fills
 * it through LifeGridAdapter with one map per entry pairing the lifepayfee and lifepayfeetitle
 * string arrays by index, and createView returns the inflated view, so initViews must run before
 * it.
 */
package app.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.example.palm_city.R;

import adapters.LifeGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PayFeeGridPage extends BaseView {

	private View view;
	private GridView grid;
	private ArrayList items;
	private LifeGridAdapter adapter;
	
	public PayFeeGridPage(Context context) {
		super(context);
	}

	@Override
	public void initViews(Context context) {
		view=LayoutInflater.from(context).inflate(R.layout.fragment_lifecontent, null);
		grid=(GridView)view.findViewById(R.id.lifegridview);
	}

	@Override
	public void setListeners(Context context) {
			
		// A ColorDrawable of 0 is fully transparent, hiding the default pressed highlight.
		grid.setSelector(new ColorDrawable(0));
		
		String[]textimgs = context.getResources().getStringArray(R.array.lifepayfee);
		String[]titles = context.getResources().getStringArray(R.array.lifepayfeetitle);
		items=new ArrayList();
		// The loop runs over textimgs' length, so titles needs at least as many entries or the
		// index lookup throws.
		for(int i=0;i<textimgs.length;i++ ){
			HashMap item = new HashMap();
			item.put("textImg",textimgs[i]);
			item.put("text", titles[i]);
			items.add(item);
		}
		adapter=new LifeGridAdapter(context,items);
		grid.setAdapter(adapter);
	}
	
	@Override
	public void loadData(Context context) {
		
	}
	
	@Override
	public View createView(Context context) {
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

}
