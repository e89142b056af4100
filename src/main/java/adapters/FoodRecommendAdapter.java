/*
 * Shows recommended foods from HashMaps holding goods_name, price, previous_price and goods_img.
 * The original price is struck through and both prices are trimmed by one character before
 * display.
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

public class FoodRecommendAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList data;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;

	public FoodRecommendAdapter(Context context, ArrayList data)
	{
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null instead of throwing when the list is empty; a non-empty list still throws
		// for an out-of-range position.
		if (data.size() != 0)
		{
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FoodHolder holder;
		if (null == convertView)
		{
			holder = new FoodHolder();
			// New rows inflate the layout and cache their child views in a FoodHolder; recycled
			// rows read it back from the tag.
			convertView = inflater.inflate(R.layout.adapter_foodrecommend, null);
			holder.image = (ImageView) convertView.findViewById(R.id.qx_adapter_img);
			holder.name = (TextView) convertView.findViewById(R.id.qx_adapter_foodname);
			holder.price = (TextView) convertView.findViewById(R.id.qx_adapter_xianjia);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.qx_adapter_yuanjia);
			convertView.setTag(holder);
		} else
			holder = (FoodHolder) convertView.getTag();
		// Replaces the paint flags with strike-through plus anti-aliasing, applied on every bind.
		holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// 价格显示时去掉末尾一个字符
		int priceLength = ((String) ((HashMap) data.get(position)).get("price")).length();
		// Both strings lose their last character below, e.g. "12.50" shows as "12.5"; an empty
		// value makes substring(0, -1) throw StringIndexOutOfBoundsException.
		int previousPriceLength = ((String) ((HashMap) data.get(position)).get("previous_price")).length();
		holder.name.setText((CharSequence) ((HashMap) data.get(position)).get("goods_name"));
		holder.price.setText(((String) ((HashMap) data.get(position)).get("price")).substring(0, priceLength - 1));
		// Only the struck-through original price gets the yuan sign.
		holder.originalPrice.setText("￥" + ((String) ((HashMap) data.get(position)).get("previous_price")).substring(0, previousPriceLength - 1));
		// The goods_img value is handed to ImageLoader along with the target view.
		imageLoader.displayImage(holder.image, (String) ((HashMap) data.get(position)).get("goods_img"));
		return convertView;

	}

	private class FoodHolder
	{
		public ImageView image;
		public TextView name;
		public TextView price;
		public TextView originalPrice;

	}
}
