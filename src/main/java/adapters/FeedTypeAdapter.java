/*
 * Lists feedback problem types, each row showing a name and a checkbox. checkedStates maps each
 * position to a Boolean, all false after construction, and getView reads it to set each checkbox.
 * Each bind attaches a CheckClickListener holding that row's position, which reports clicks
 * through the ItemClickListener. Nothing in this class changes checkedStates after
 * initCheckStates.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.palm_city.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 反馈界面的问题类别选择
 * 
 */
public class FeedTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList types = null;

	public HashMap checkedStates;

	public FeedTypeAdapter(Context context, ArrayList types) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.types = types;
		initCheckStates();
	}

	/**
	 * This must run again if types changes size; for a position missing from the map, the
	 * setChecked call unboxes null and throws.
	 */
	public void initCheckStates() {
		checkedStates = new HashMap();
		// Here types must be non-null, even though getCount tolerates null.
		for (int i = 0; i < types.size(); i++) {
			checkedStates.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return types != null ? types.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return types != null ? types.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the record's hashCode, which depends on its contents, so records with equal
		// maps share an id.
		return types != null ? ((HashMap) types.get(position)).hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FeedTypeViewHolder holder;

		// 视图复用
		if (convertView == null) {
			holder = new FeedTypeViewHolder();
			convertView = inflater.inflate(R.layout.item_dialog_feedtype, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {

			holder = (FeedTypeViewHolder) convertView.getTag();

		}

		// The listener is replaced on every bind so a recycled checkbox reports its current
		// position, not the one it was first created for.
		holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
		holder.nameView.setText(((HashMap) types.get(position)).get("name").toString());
		// The tick comes from the map, not the view, so a recycled row does not keep the previous
		// row's state.
		holder.checkBox.setChecked((Boolean) checkedStates.get(position));
		return convertView;
	}

	public class FeedTypeViewHolder {

		public TextView nameView = null;

		public CheckBox checkBox = null;
	}

	/**
	 * Package-private so CheckClickListener can read it directly.
	 */
	ItemClickListener itemClickListener;

	public interface ItemClickListener {
		public void onItemClick(int position, View v);
	}

	public void setItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}
}
