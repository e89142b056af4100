/*
 * Backs a grid of apps in which each list entry is a HashMap. Its "name" string fills a TextView,
 * and its "icon" string is handed to ImageLoader for the ImageView. getView inflates a cell only
 * when no recycled view arrives, and it stores the looked-up views in a holder set as the view's
 * tag. Recycled cells then reuse that tag instead of searching the layout again.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AppGridAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	/**
	 * A raw list of HashMap<String, Object> entries. getView casts each element, so any other
	 * element type throws ClassCastException.
	 */
	private ArrayList apps = null;
	private LayoutInflater inflater;

	public AppGridAdapter(Context context, ArrayList apps) {
		this.apps = apps;
		this.context = context;
		this.imageLoader = new ImageLoader();
		this.inflater = LayoutInflater.from(this.context);
		System.out.println("应用数量=="+apps.size());
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an id follows the slot rather than the app when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("应用位置==" + position);
		AppGridViewHolder holder;
		if (convertView == null) {
			holder = new AppGridViewHolder();
			convertView = inflater.inflate(R.layout.adapter_appgridview, null);
			holder.appName = (TextView) convertView.findViewById(R.id.appname);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.appimg);
			convertView.setTag(holder);
		} else {
			holder = (AppGridViewHolder) convertView.getTag();
		}

		// The "name" value must be a String. A missing key gives null, and calling toString on it
		// then throws.
		holder.appName.setText(((String) ((HashMap<String, Object>) apps
				.get(position)).get("name")).toString());
		imageLoader.displayImage(holder.appIcon, (String) ((HashMap<String, Object>) apps
				.get(position)).get("icon"));
		return convertView;
	}

	private class AppGridViewHolder {
		public ImageView appIcon;
		public TextView appName;

		private AppGridViewHolder() {
		}

	}
}
