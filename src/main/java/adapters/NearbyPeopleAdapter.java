/*
 * Shows nearby users from a JSONArray, each row with an avatar, a nickname, a distance and posted
 * content. The base class supplies the inflater and getJsonObject. getView recycles rows through a
 * NearbyViewHolder kept in the view's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.JsonArrayBaseAdapter;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.RoundImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyPeopleAdapter extends JsonArrayBaseAdapter {

	/**
	 * It is overwritten at the start of every getView call and used only within that call.
	 */
	private NearbyViewHolder holder;

	/**
	 * One loader serves the avatars of all rows.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	public NearbyPeopleAdapter(Context context, JSONArray users) {
		super(context, users);// 附近的人
	}

	/**
	 * This gives callers the raw user record behind a row, for example for a click handler.
	 */
	public JSONObject getItemJson(int position) {
		return getJsonObject(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 视图复用
		if (convertView == null) {
			holder = new NearbyViewHolder();
			convertView = inflater.inflate(R.layout.adapter_arroundpeople, null);
			holder.photoView = (RoundImageView) convertView.findViewById(R.id.fj_user_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.fj_user_name);
			holder.distanceView = (TextView) convertView.findViewById(R.id.fj_user_juli);
			holder.contentView = (TextView) convertView.findViewById(R.id.fj_fabiao_content);
			convertView.setTag(holder);

		} else {
			holder = (NearbyViewHolder) convertView.getTag();

		}
		// optString returns an empty string for a missing key, so absent fields show blank text
		// instead of throwing.
		JSONObject user = getJsonObject(position);
		holder.nameView.setText(user.optString("nickname"));
		holder.distanceView.setText(user.optString("distance"));
		holder.contentView.setText(user.optString("content"));
		imageLoader.displayImage(holder.photoView, user.optString("avatar"));

		return convertView;
	}

	private class NearbyViewHolder {
		public RoundImageView photoView;

		public TextView nameView;// 名字

		public TextView distanceView;// 距离

		public TextView contentView;// 发表的内容
	}

}
