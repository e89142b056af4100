/*
 * Lists child food rows from an ArrayList, inflating the child row layout and keeping a holder for
 * its name, image, price and count views. The holder is stored as the view's tag so a recycled
 * view is not looked up again.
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

import java.util.ArrayList;

/**
 * 分组的子列表适配器
 * 
 */
public class ExpandableChildAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList items = null;

	public ExpandableChildAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the list element itself, unlike getItemId, which returns the position.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 视图复用
		if (convertView == null) {

			ChildViewHolder holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.adapter_expandablechilditem, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.foodname);
			holder.imageView = (ImageView) convertView.findViewById(R.id.foodimg);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.numView = (TextView) convertView.findViewById(R.id.foodnum);

			convertView.setTag(holder);

		} else {
			ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

		}
		return convertView;
	}

	/**
	 * 美食的视图持有者
	 * 
	 */
	private class ChildViewHolder {
		TextView nameView = null;

		ImageView imageView = null;

		TextView priceView;

		TextView numView;
	}
}
