/*
 * Binds a list of goods maps to rows showing name, units sold, price and an image fetched by
 * ImageLoader, reusing inflated rows through a view holder kept in each row's tag.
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

public class FoodItemAdapter extends BaseAdapter {
	
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class FoodItemViewHolder {
		TextView name;
		TextView saleText;
		TextView price;
		ImageView image;
	}
	
	private LayoutInflater inflater;
	private ArrayList items;
	private Context context;
	private String caption;
	private String subtitle;
	private ImageLoader imageLoader;
	
	public FoodItemAdapter(ArrayList list, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.items = list;
		this.context = context;
		// One ImageLoader serves every row of this adapter.
		imageLoader = new ImageLoader();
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
		FoodItemViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its holder
		// stored as its tag.
		if (convertView == null) {
			holder = new FoodItemViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_fooditemt, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.foodname);
			holder.saleText = (TextView) convertView
					.findViewById(R.id.hassale);
			holder.price = (TextView) convertView
					.findViewById(R.id.price);
			holder.image = (ImageView) convertView.findViewById(R.id.foodimg);
			convertView.setTag(holder);
		} else {
			holder = (FoodItemViewHolder) convertView.getTag();
		}
		// goods_name and goods_price must be CharSequence values; any other type throws
		// ClassCastException.
		holder.name.setText((CharSequence) ((HashMap) items.get(position)).get("goods_name"));
		// sale_total is concatenated, so any value type works and a missing key prints null.
		holder.saleText.setText("已售" + ((HashMap) items.get(position)).get("sale_total") + "份");
		holder.price.setText((CharSequence) ((HashMap) items.get(position)).get("goods_price"));
		String url = (String) ((HashMap) items.get(position)).get("goods_img");
		imageLoader.displayImage(holder.image, url);
		return convertView;
	}

}
