/*
 * Shows a fixed four-row fee summary: delivery fee, box fee, instant discount and new-user
 * discount. Each row's title and amount are hard-coded by position rather than read from data.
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

public class FeeAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	public FeeAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// The four rows match the position checks 0 to 3 in getView.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeeViewHolder holder;
		// 视图复用
		if (convertView == null) {

			holder = new FeeViewHolder();
			convertView = inflater.inflate(R.layout.adapter_tgfooditem, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tg_item_foodname);
			holder.iconView = (ImageView) convertView.findViewById(R.id.tg_store_item_photo);
			holder.valueView = (TextView) convertView.findViewById(R.id.tg_item_xianjia);
			convertView.setTag(holder);
		} else {
			holder = (FeeViewHolder) convertView.getTag();
		}
		// Every position from 0 to 3 sets both text views, so a recycled row's old text is always
		// replaced.
		if (position == 0) {
			holder.titleView.setText("配送费");
			holder.valueView.setText("￥5");
		}
		if (position == 1) {
			holder.titleView.setText("餐盒费");
			holder.valueView.setText("￥5");
		}
		if (position == 2) {
			holder.titleView.setText("立即优惠");
			holder.valueView.setText("-￥5");
		}
		if (position == 3) {
			holder.titleView.setText("新用户立减");
			holder.valueView.setText("-￥5");
		}

		return convertView;
	}

	private class FeeViewHolder {

		/**
		 * Row label, e.g. the delivery fee title at position 0.
		 */
		public TextView titleView;

		public ImageView iconView;

		/**
		 * Amount text; discounts carry a leading minus sign.
		 */
		public TextView valueView;
	}
}
