/*
 * Shows a list of order trace entries, one TextView per row, filled from each entry's "title"
 * value. Rows are recycled through a tagged holder. getItem and getItemId both return the position
 * rather than the stored entry.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.palm_city.R;

import java.util.List;
import java.util.Map;

public class OrderTraceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List items;

	public OrderTraceAdapter(Context context, List list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		// Prints the list size to standard output on every call, and the list view may call this
		// often.
		System.out.println("list==" + items.size());
		return items.size();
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
		OrderTraceViewHolder holder;
		if (convertView == null) {
			// The inflater is taken from the parent's context when a row is first inflated, not
			// from the constructor's Context.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.adapter_ordertrace, null);
			holder = new OrderTraceViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (OrderTraceViewHolder) convertView.getTag();
		}
		// Each entry must be a Map with a non-null "title", which is turned into text with
		// toString.
		String title = ((Map) items.get(position)).get("title").toString();
		holder.title.setText(title);
		return convertView;
	}

	static class OrderTraceViewHolder {
		public TextView firstLine;
		public TextView secondLine;
		public TextView title;
	}
}
