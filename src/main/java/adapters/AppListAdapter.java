/*
 * Binds a list of app entries to rows of an Android list, where each entry is a HashMap with
 * "name", "title" and "icon" keys. getView either inflates a fresh row and caches its three child
 * views in a holder stored as the row's tag, or reads that holder back from a recycled row. It
 * then fills the name and description text and passes the icon URL to the adapter's single
 * ImageLoader.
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

public class AppListAdapter extends BaseAdapter {
	private Context context;
	// 应用数据集合
	private ArrayList apps = new ArrayList();
	private String longitude = null;

	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;

	/**
	 * Keeps a reference to the caller's list, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public AppListAdapter(Context context, ArrayList apps) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
		this.imageLoader = new ImageLoader();
	}

	public class AppListViewHolder {
		public TextView appName;
		public TextView appDescribe;
		public ImageView appIcon;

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppListViewHolder holder;
		// findViewById runs only when a row is first inflated; recycled rows reuse the tagged
		// holder.
		if (convertView == null) {
			holder = new AppListViewHolder();
			convertView = inflater.inflate(R.layout.adapter_applist, null);
			holder.appName = (TextView) convertView.findViewById(R.id.app_name);
			holder.appIcon = (ImageView) convertView.findViewById(R.id.app_img);
			holder.appDescribe = (TextView) convertView
					.findViewById(R.id.app_describe);
			convertView.setTag(holder);
		} else {
			holder = (AppListViewHolder) convertView.getTag();
		}
		// Every entry must be a HashMap whose "name" and "title" values are CharSequences, or the
		// cast throws ClassCastException.
		holder.appName.setText((CharSequence) ((HashMap<String, Object>) apps
				.get(position)).get("name"));
		holder.appDescribe.setText((CharSequence) ((HashMap<String, Object>) apps
				.get(position)).get("title"));

		imageLoader.displayImage(holder.appIcon, (String) ((HashMap<String, Object>) apps
				.get(position)).get("icon"));
		return convertView;
	}
}
