/*
 * Lists sub-areas from the base class's dataList, where each entry is a map holding an "area_name"
 * text. One selected row is marked with an icon-font arrow. setSelectedPosition stores that row
 * and calls notifyDataSetChanged, so the visible rows are rebound and only the matching one shows
 * the arrow.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.BaseListAdapter;

import java.util.HashMap;

/**
 * 选择地区--子地区适配器
 */
public class SubAreaAdapter extends BaseListAdapter {
	/**
	 * The value -1 matches no row, so no arrow shows until a position is selected.
	 */
	private int selectedPosition = -1;

	public SubAreaAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		SubAreaViewHolder holder;
		if (convertView == null) {
			holder = new SubAreaViewHolder();
			convertView = inflater.inflate(R.layout.adapter_areaitem, null);
			holder.areaName = (TextView) convertView
					.findViewById(R.id.area_name);
			holder.arrowIcon = (TextView) convertView
					.findViewById(R.id.jiantou_tv);
			convertView.setTag(holder);
		} else {
			holder = (SubAreaViewHolder) convertView.getTag();
		}
		HashMap map = (HashMap<String, Object>) dataList.get(position);
		holder.areaName.setText((CharSequence) map.get("area_name"));
		// The arrow TextView draws its glyph from the bundled icon font, which is read from assets
		// again on every bind.
		holder.arrowIcon.setTypeface(Typeface.createFromAsset(
				context.getAssets(), "iconfont/iconfont.ttf"));
		if (selectedPosition == position) {
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			// Both branches set visibility because a recycled row may still carry the arrow from
			// an earlier position. GONE also removes the arrow's space from the layout.
			holder.arrowIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public final class SubAreaViewHolder {
		public TextView areaName;
		public TextView arrowIcon;
	}

}
