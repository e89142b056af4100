/*
 * Lists Wi-Fi stores as rows showing name, address, distance and two icon-font glyphs; each store
 * is a HashMap entry. getView inflates a row once and caches its views in a holder tag. It applies
 * the icon typeface, loaded once in the constructor, only when a row is first created. getLatitude
 * and getLongitude let callers read an entry's "lat" and "lng" strings by position.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WifiStoreAdapter extends BaseAdapter {

	private Context context;
	private ArrayList stores;
	private Typeface iconTypeface;

	private String latitude;

	private LayoutInflater inflater;

	private String longitude;

	public WifiStoreAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.stores = items;
		iconTypeface = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
	}

	/**
	 * Casts to String, so a non-String value under "lat" throws ClassCastException, while a
	 * missing key returns null.
	 */
	public String getLatitude(int position) {
		return (String) ((HashMap<String, Object>) stores.get(position))
				.get("lat");
	}

	public String getLongitude(int position) {
		return (String) ((HashMap<String, Object>) stores.get(position))
				.get("lng");
	}

	private class WifiViewHolder {
		public TextView storeName;
		public TextView wifiLocationIcon;
		public TextView distance;
		public TextView storeAddress;
		public TextView wifiImage;

	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the store entry; data is read through getLatitude,
		// getLongitude or the caller's list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WifiViewHolder holder;
		if (convertView == null) {
			holder = new WifiViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_wifilistitem, null);
			holder.storeName = (TextView) convertView
					.findViewById(R.id.storename);
			holder.storeAddress = (TextView) convertView
					.findViewById(R.id.storeaddress);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			// 图标
			holder.wifiImage = CommonUtils.applyTypeface(iconTypeface,
					convertView, R.id.wifi_img);
			// The typeface is applied only at inflation; every row shares the same font, so
			// recycled rows need no reset.
			holder.wifiLocationIcon = CommonUtils.applyTypeface(iconTypeface,
					convertView, R.id.wifiweizhi);

			convertView.setTag(holder);
		} else {
			holder = (WifiViewHolder) convertView.getTag();
		}

		// "name" and "address" must hold CharSequence values or the cast throws
		// ClassCastException.
		holder.storeName.setText((CharSequence) ((HashMap<String, Object>) stores
				.get(position)).get("name"));
		holder.storeAddress.setText((CharSequence) ((HashMap<String, Object>) stores
				.get(position)).get("address"));
		// The "Distance" value is joined with "m" as it stands, so 350 shows as "350m" and a
		// missing value shows as "nullm".
		holder.distance.setText(((HashMap<String, Object>) stores
				.get(position)).get("Distance") + "m");

		return convertView;
	}
}
