/*
 * Shows stores from Maps holding name, qisong, photo and optionally xingji and songda, caching
 * child views in a StoreHolder kept in each view's tag. Only name, image and startPrice are looked
 * up in the layout, so the holder stores null for rating and deliveryTime and their guarded
 * branches are skipped.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class StoreAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList data = new ArrayList();
	private ImageLoader imageLoader = null;

	public StoreAdapter(Context context, ArrayList data)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.data = data;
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
		// These locals start null and are filled either from the fresh layout or from the recycled
		// view's holder.
		TextView name = null;
		ImageView image = null;
		RatingBar rating = null;
		TextView deliveryTime = null;
		TextView startPrice = null;
		if (null == convertView)
		{
			convertView = inflater.inflate(R.layout.adapter_storeitem, null);
			name = (TextView) convertView.findViewById(R.id.zhihui_dianming);
			image = (ImageView) convertView.findViewById(R.id.home_list_item_image);
			startPrice = (TextView) convertView.findViewById(R.id.jiage);

			// The holder copies whatever the locals hold, nulls included, so recycled rows see the
			// same views as fresh ones.
			StoreHolder holder = new StoreHolder();
			holder.name = name;
			holder.image = image;
			holder.rating = rating;
			holder.deliveryTime = deliveryTime;
			holder.startPrice = startPrice;

			convertView.setTag(holder);
		} else
		{
			StoreHolder holder = (StoreHolder) convertView.getTag();
			name = holder.name;
			image = holder.image;
			rating = holder.rating;
			deliveryTime = holder.deliveryTime;
			startPrice = holder.startPrice;

		}
		// name and qisong must be CharSequence values or the cast throws ClassCastException.
		name.setText((CharSequence) ((Map) data.get(position)).get("name"));
		// 布局中没有评分和送达时间控件时跳过
		if (rating != null)
		{
			// xingji must be a numeric string, e.g. "4.5", or parseFloat throws.
			rating.setRating(Float.parseFloat((String) (((Map) data.get(position)).get("xingji"))));
		}
		startPrice.setText((CharSequence) ((Map) data.get(position)).get("qisong"));
		if (deliveryTime != null)
		{
			// songda is joined by string concatenation, so a missing value shows as "null".
			deliveryTime.setText(((Map) data.get(position)).get("songda") + "分钟送达");
		}
		String photo = (String) ((Map) data.get(position)).get("photo");
		// The photo value is handed to ImageLoader together with the target view.
		imageLoader.displayImage(image, photo);
		return convertView;
	}

	public class StoreHolder
	{
		public TextView name;
		public ImageView image;
		public RatingBar rating;
		public TextView deliveryTime;
		public TextView startPrice;

	}
}
