/*
 * Binds group-buy goods maps to rows showing seller and goods name, a struck-through original
 * price beside the promote price, a rating percent, a review count and an image from ImageLoader.
 * Rows are recycled through a view holder kept in each view's tag.
 */
package adapters;

import android.content.Context;
import android.graphics.Paint;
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

public class GroupBuyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty list is replaced by the constructor argument, so getCount relies on that argument
	 * being non-null.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Scratch field rebuilt on every getView call; it carries nothing between rows.
	 */
	private String goodsTitle = null;
	private ImageLoader imageLoader = null;

	public GroupBuyAdapter(Context context, ArrayList data) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = data;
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
		GroupBuyViewHolder holder;
		if (convertView == null) {
			holder = new GroupBuyViewHolder();
			convertView = inflater.inflate(R.layout.adapter_tgfooditem, null);
			holder.title = (TextView) convertView.findViewById(R.id.tg_item_foodname);
			holder.image = (ImageView) convertView.findViewById(R.id.tg_store_item_photo);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.tg_item_yuanjia);
			holder.promotePrice = (TextView) convertView.findViewById(R.id.tg_item_xianjia);
			holder.creditText = (TextView) convertView.findViewById(R.id.creadit);
			holder.peopleCount = (TextView) convertView.findViewById(R.id.people);
			// Strike-through is set once at inflation; a recycled row keeps the flag on its paint,
			// so binding need not reapply it.
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (GroupBuyViewHolder) convertView.getTag();
		}
		// Example: seller_name "A" and goods_name "B" give "【A】  B", with two spaces after the
		// bracket.
		goodsTitle = "【" + ((HashMap) items.get(position)).get("seller_name") + "】  " + ((HashMap) items
				.get(position)).get("goods_name");
		holder.title.setText(goodsTitle);
		// These casts require String values; credit and evaluatenum below are concatenated, so any
		// type works there and a missing key shows as null.
		holder.originalPrice.setText((String) ((HashMap) items.get(position)).get("goods_price"));
		holder.promotePrice.setText((String) ((HashMap) items.get(position)).get("promote_price"));
		holder.creditText.setText("好评" + ((HashMap) items.get(position)).get("credit") + "%");
		holder.peopleCount.setText(((HashMap) items.get(position)).get("evaluatenum") + "人");
		String url = (String) ((HashMap) items.get(position)).get("goods_img");
		imageLoader.displayImage(holder.image, url);
		return convertView;
	}

	/**
	 * Public holder for the six views bound on each row.
	 */
	public class GroupBuyViewHolder {
		public TextView title;
		public ImageView image;
		public TextView originalPrice;
		public TextView promotePrice;
		public TextView creditText;
		public TextView peopleCount;
	}
}
