/*
 * Builds a grid page of life-service entries from two resource string arrays and opens the content
 * screen for the tapped entry. setListeners fills the adapter, and loadData registers the click
 * handler.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.palm_city.R;
import com.tallavex.actvity.LifeServiceContentActivity;

import adapters.LifeGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceGridPage extends BaseView implements AdapterView.OnItemClickListener{

	private View view;
	private GridView grid;
	private ArrayList items;
	private LifeGridAdapter adapter;
	private Intent intent;
	private Context context;
	
	public ServiceGridPage(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void initViews(Context context) {
		view=LayoutInflater.from(context).inflate(R.layout.fragment_lifecontent, null);
		grid=(GridView)view.findViewById(R.id.lifegridview);
	}

	@Override
	public void setListeners(Context context) {
			
		// A color of 0 is fully transparent, so pressed cells show no selector highlight.
		grid.setSelector(new ColorDrawable(0));
		
		String[]textimgs = context.getResources().getStringArray(R.array.lifeservice);
		String[]titles = context.getResources().getStringArray(R.array.lifeservicetitle);
		items=new ArrayList();
		// The arrays are read in parallel by index, so the title array needs at least as many
		// entries as the icon-text array or titles[i] goes out of bounds.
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
		grid.setOnItemClickListener(this);
	}
	
	@Override
	public View createView(Context context) {
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent = new Intent(context,LifeServiceContentActivity.class);
		intent.putExtra("name", (String)((HashMap)items.get(position)).get("text"));
		// The grid position is sent as the id, so the content screen receives the entry's index in
		// resource array order.
		intent.putExtra("id", position);
		context.startActivity(intent);
		
	}

}
