/*
 * Shows orders from HashMaps holding name, date_time, order_price, freight, order_detail and
 * sub_status. date_time is a Unix time in seconds rendered in Shanghai time, and sub_status picks
 * the status label. Row views are cached in an OrderHolder kept in each view's tag and in the
 * shared currentHolder field, which getView reassigns on every call.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class OrderAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList data;
	private OrderHolder currentHolder = null;
	private ImageLoader imageLoader = null;

	public OrderAdapter(Context context, ArrayList data)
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// New rows inflate adapter_orderitem and fill a holder; recycled rows take the holder from
		// the tag, and either way currentHolder points at it.
		if (null == convertView)
		{
			currentHolder = new OrderHolder();
			convertView = inflater.inflate(R.layout.adapter_orderitem, null);
			currentHolder.storeName = (TextView) convertView.findViewById(R.id.storename);
			currentHolder.image = (ImageView) convertView.findViewById(R.id.foodimg);
			currentHolder.dateText = (TextView) convertView.findViewById(R.id.orderdate);
			currentHolder.moneyText = (TextView) convertView.findViewById(R.id.ordermoney);
			currentHolder.freightText = (TextView) convertView.findViewById(R.id.sentpay);
			currentHolder.remarkText = (TextView) convertView.findViewById(R.id.remark);
			currentHolder.statusText = (TextView) convertView.findViewById(R.id.orderstatus);
			convertView.setTag(currentHolder);
		} else
		{
			currentHolder = (OrderHolder) convertView.getTag();
		}
		// Every listed key must be present or toString throws NullPointerException.
		currentHolder.storeName.setText(((HashMap) data.get(position)).get("name").toString());
		// date_time must parse as a long count of seconds, or Long.valueOf throws
		// NumberFormatException.
		currentHolder.dateText.setText(formatTime(Long.valueOf(((HashMap) data.get(position)).get("date_time").toString())));
		currentHolder.moneyText.setText(((HashMap) data.get(position)).get("order_price").toString());
		currentHolder.freightText.setText(((HashMap) data.get(position)).get("freight").toString());
		currentHolder.remarkText.setText(((HashMap) data.get(position)).get("order_detail").toString());
		// Made visible first because a recycled row may have been hidden by sub_status 0.
		currentHolder.statusText.setVisibility(View.VISIBLE);
		// sub_status 0 hides the label, 1, 3 and 4 get fixed texts, and any other value, such as
		// 2, shows an empty label; a non-numeric value throws NumberFormatException.
		switch (Integer.valueOf(((HashMap) data.get(position)).get("sub_status").toString()))
		{
			case 0:
				currentHolder.statusText.setVisibility(View.GONE);
				break;
			case 1:
				currentHolder.statusText.setText("待付款");
				break;
			case 3:
				currentHolder.statusText.setText("确认收货");
				break;
			case 4:
				currentHolder.statusText.setText("待评价");
				break;
			default:
				currentHolder.statusText.setText("");
				break;
		}
		return convertView;
	}

	private class OrderHolder
	{
		public TextView storeName;
		public ImageView image;
		public TextView dateText;
		public TextView moneyText;
		public TextView freightText;
		public TextView remarkText;
		public TextView statusText;

	}

	private String formatTime(long time)
	{
		// Sets the user.timezone property and the process-wide default time zone to Asia/Shanghai
		// on every call, which also affects other date code in the process.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		// A new formatter per call; seconds are scaled to milliseconds, e.g. 1 becomes 1000 ms,
		// shown as 1970-01-01 08:00:01 in Shanghai time.
		SimpleDateFormat timesdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return timesdf.format(new Date(time * 1000));
	}

}
