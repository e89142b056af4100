/*
 * Shows collected goods, one row per Map with store_name, goods_name, jiage and goods_photo,
 * reusing row views through the CollectHolder kept in each view's tag.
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
import java.util.Map;

public class CollectAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null;
	/**
	 * This empty list is replaced by the constructor argument.
	 */
	private ArrayList data = new ArrayList();

	public CollectAdapter(Context context, ArrayList data)
	{
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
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
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CollectHolder holder;
		// New rows inflate fragment_mycollect and cache their views; recycled rows reuse the
		// cached holder.
		if (null == convertView)
		{
			holder = new CollectHolder();
			convertView = inflater.inflate(R.layout.fragment_mycollect, null);
			holder.storeName = (TextView) convertView.findViewById(R.id.sc_store_name);
			holder.content = (TextView) convertView.findViewById(R.id.sc_food_content);
			holder.money = (TextView) convertView.findViewById(R.id.sc_food_money);
			holder.image = (ImageView) convertView.findViewById(R.id.food_img_tg);
			convertView.setTag(holder);

		}else
			holder=(CollectHolder) convertView.getTag();
		// store_name and goods_name must be CharSequence values or the cast throws
		// ClassCastException.
		holder.storeName.setText((CharSequence) ((Map) data.get(position)).get("store_name"));
		holder.content.setText((CharSequence) ((Map) data.get(position)).get("goods_name"));
		// The price gets a yuan sign prefix; because of string concatenation, a missing jiage
		// shows as the text "null".
		holder.money.setText("￥"+((Map) data.get(position)).get("jiage"));
		// The goods_photo value is handed to ImageLoader together with the target view.
		imageLoader.displayImage(holder.image,(String) ((Map) data.get(position)).get("goods_photo"));

		return convertView;
	}
	public class CollectHolder
	{
		public TextView storeName;
		public TextView content;
		public TextView money;
		public ImageView image;
	}
}
