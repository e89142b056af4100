/*
 * Binds a list of HashMap records to rows that show an image, a store name, a star rating, a
 * review count, a distance and a discount. getView inflates the row layout only when no recycled
 * view is offered. It caches the child views in an ActivityViewHolder stored as the view's tag,
 * then fills them from the map at that position. getCount and getItem read the list given to the
 * constructor directly.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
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
import java.util.HashMap;

public class ActivityAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList items;

	private ImageLoader imageLoader;

	private Typeface iconFont;

	/**
	 * The icon font is loaded from assets once here, so every row reuses the same Typeface instead
	 * of loading it on each bind.
	 */
	public ActivityAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = new ImageLoader();
		this.iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");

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
		// The position doubles as the id, so an id follows the slot and not the record if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 视图复用
		ActivityViewHolder holder;
		// A new row is built only when the list has no view to recycle; its children are looked up
		// once and kept in the holder.
		if (convertView == null) {
			holder = new ActivityViewHolder();
			convertView = inflater.inflate(R.layout.adapter_arroundactivity, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.huodong_img);
			holder.storeNameView = (TextView) convertView.findViewById(R.id.huodong_storename);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.huodong_rank);
			holder.evaluateView = (TextView) convertView.findViewById(R.id.huodong_evaluate);
			holder.locationIconView = (TextView) convertView.findViewById(R.id.huodong_location_img);
			holder.distanceView = (TextView) convertView.findViewById(R.id.huodong_juli);
			holder.discountView = (TextView) convertView.findViewById(R.id.huodong_dazhe);
			convertView.setTag(holder);

		} else {

			// A recycled view already carries the holder attached when it was first inflated.
			holder = (ActivityViewHolder) convertView.getTag();
		}

		// 获取数据
		imageLoader.displayImage(holder.imageView, ((String) ((HashMap) items.get(position)).get("pic")).toString());

		holder.storeNameView.setText((CharSequence) ((HashMap) items.get(position)).get("name"));

		// "star" must be a String that parses as a float, e.g. "4.5" gives four and a half stars.
		// A non-numeric value makes Float.valueOf throw NumberFormatException, and a missing key
		// throws NullPointerException.
		holder.ratingBar.setRating(Float.valueOf((String) ((HashMap) items.get(position)).get("star")));

		// The count is shown with a review suffix, e.g. "12" becomes "12评价".
		holder.evaluateView.setText(((String) ((HashMap) items.get(position)).get("count")).toString() + "评价");

		// The location view shows a glyph from the icon font, so the typeface is set on each bind
		// along with the data.
		holder.locationIconView.setTypeface(iconFont);

		holder.distanceView.setText(((String) ((HashMap) items.get(position)).get("distance")).toString());

		holder.discountView.setText(((String) ((HashMap) items.get(position)).get("discount")).toString());

		return convertView;
	}

	/**
	 * Holds the child views of one row so a recycled row skips findViewById.
	 */
	private class ActivityViewHolder {

		public ImageView imageView;

		public TextView storeNameView;

		public RatingBar ratingBar;

		public TextView evaluateView;

		public TextView locationIconView;

		public TextView distanceView;

		public TextView discountView;
	}
}
