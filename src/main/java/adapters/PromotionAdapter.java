/*
 * Binds a list of product maps to grid cells showing a name, a struck-through original price, a
 * promotional price and an image. Cells are recycled through a tagged holder, and the
 * strike-through paint flags are set only once, when a cell is inflated. Images load through a
 * single ImageLoader created in the constructor.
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

public class PromotionAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Context context;
	private ImageLoader imageLoader;
	
	public PromotionAdapter(Context context, ArrayList list) {
		items = list;
		this.context = context;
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
		PromotionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_strolltgandwmgridview,
					null);
			holder = new PromotionViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.foodname);
			holder.originalPrice = (TextView) convertView
					.findViewById(R.id.yuanjia);
			holder.promotePrice = (TextView) convertView
					.findViewById(R.id.xianjia);
			holder.image = (ImageView) convertView
					.findViewById(R.id.Recommendfoodimg);
			// Setting the flags replaces the paint's existing flags with anti-aliasing plus
			// strike-through, which marks the original price as crossed out.
			holder.originalPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (PromotionViewHolder) convertView.getTag();
		}
		// prices are shown without their last character
		int subLength = ((String)((HashMap) items.get(position)).get("promote_price")).length();
		int yuanjiaSubLength = ((String)((HashMap) items.get(position)).get("goods_price")).length();
		holder.name.setText((CharSequence) ((HashMap) items.get(position)).get("goods_name"));
		// Both "promote_price" and "goods_price" must be non-empty strings, because a length of
		// zero would pass -1 to substring.
		String price = "￥" + ((String)((HashMap) items.get(position)).get("promote_price")).substring(0, subLength - 1);
		holder.promotePrice.setText(price);
		String yuanjia = "￥" + ((String)((HashMap) items.get(position)).get("goods_price")).substring(0, yuanjiaSubLength - 1);
		holder.originalPrice.setText(yuanjia);
		// The "goods_img" value is cast to String and passed to the image loader together with the
		// recycled ImageView.
		String url = (String)((HashMap) items.get(position)).get("goods_img");
		imageLoader.displayImage(holder.image, url);
		return convertView;
	}

	class PromotionViewHolder {
		public TextView name;
		public TextView originalPrice;
		public TextView promotePrice;
		public ImageView image;
	}
}
