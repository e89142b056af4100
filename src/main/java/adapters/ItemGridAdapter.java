/*
 * Adapts a list of row maps into rows that each hold a clickable header, a title and a nested
 * MyGridView of images. getView reads "name" for the title and "urls" for the nested grid, then
 * builds a fresh ImageListAdapter for that grid each time the row is bound. The title and the
 * header share one ItemClickListener that branches on the clicked view's id. Taps on grid cells go
 * to a GridItemClickListener that reaches back into this adapter for its Context.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.belraria.customview.MyGridView;
import com.tallavex_citv.tools.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ItemGridAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	private ArrayList urls;
	/**
	 * Left package-private because GridItemClickListener reads it directly to build its toast.
	 */
	Context context;
	private ImageListAdapter imageAdapter;
	public ItemGridAdapter(Context context, ArrayList list) {
		super();
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(context);
		urls = new ArrayList();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemGridViewHolder holder;
		if (convertView == null) {
			holder = new ItemGridViewHolder();
			convertView = inflater.inflate(R.layout.test_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv);
			holder.gridView = (MyGridView) convertView.findViewById(R.id.girdview);
			holder.header = (LinearLayout) convertView.findViewById(R.id.head);
			convertView.setTag(holder);
		} else {
			holder = (ItemGridViewHolder) convertView.getTag();
		}
		// Each item must be a HashMap with a "name" value (used via toString) and a "urls"
		// ArrayList of image URL strings.
		HashMap map = (HashMap) items.get(position);
		holder.title.setText(map.get("name").toString());
		// One listener serves both the title and the header, so its onClick tells them apart by
		// view id.
		ItemClickListener listener = new ItemClickListener(holder, position);
		holder.title.setOnClickListener(listener);
		urls = (ArrayList) map.get("urls");
		imageAdapter = new ImageListAdapter(context, urls);
		holder.gridView.setAdapter(imageAdapter);
		// CommonUtils.fitGridWidth is called with 3 after the adapter is set, so it runs against
		// the grid's new content.
		CommonUtils.fitGridWidth(holder.gridView, 3);
		holder.gridView.setOnItemClickListener(new GridItemClickListener(this));
		holder.header.setOnClickListener(listener);
		return convertView;
	}
	
	public class ItemGridViewHolder {
		private LinearLayout header;
		private TextView title;
		private MyGridView gridView;
	}
	
	/**
	 * Holds the row's holder and position, though onClick currently branches only on the clicked
	 * view's id.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private int position;
		private ItemGridViewHolder holder;
		
		public ItemClickListener(ItemGridViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The title id gives the "tv" toast, the header id gives the "item" toast, and any
			// other id does nothing.
			switch (v.getId()) {
				case R.id.tv :
					Toast.makeText(context, "tv", 2000).show();
					break;
				case R.id.head :
					Toast.makeText(context, "item", 2000).show();
					break;
			}
		}
		
	}
}
