/*
 * Shows goods, each a HashMap record, in rows of the adapter_liftcontent layout. getView recycles
 * rows through a ViewHolder tag in the same way as the other list adapters, looking up name,
 * photo, detail and price views once per inflated row, and then binds the record's "title" and
 * "memo" values into the name and detail views.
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

/**
 * 商品列表获得的adapter
 * 
 */
public class GoodsListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader=null;//图片加载类
	private ArrayList items = new ArrayList();//list数据
	private String selectedId = null;



	public GoodsListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, replacing the empty list from the field
		// initializer.
		this.items = items;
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
		// The position serves as the id, so an item's id changes if the list is reordered.
		return position;
	}
	
	public class ViewHolder {
		public TextView goodName;//产品名称
		public ImageView photo;//图片
		public TextView price;//价格
		public TextView detail;//详细描述
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_liftcontent, null);
			holder.goodName = (TextView) convertView.findViewById(R.id.item_goodname);
			holder.photo = (ImageView) convertView.findViewById(R.id.item_photo);
			holder.detail = (TextView) convertView.findViewById(R.id.item_detil);
			holder.price = (TextView) convertView.findViewById(R.id.item_jiage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The cast requires "title" and "memo" to hold a String or other CharSequence; any other
		// type throws ClassCastException.
		holder.goodName.setText((CharSequence)((HashMap)items.get(position)).get("title"));
		holder.detail.setText((CharSequence)((HashMap)items.get(position)).get("memo"));

		return convertView;
	}

}
