/*
 * Binds one prize-record JSON object to each list row. getView recycles row views through a holder
 * that caches the four child views, reads the row's object from the base adapter by position, and
 * fills in the name, thumbnail, time and claim status.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.palmcity.base.JsonArrayBaseAdapter;
import com.tallavex_citv.tools.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 中奖记录适配器
 *
 */
public class PrizeRecordAdapter extends JsonArrayBaseAdapter {

	public PrizeRecordAdapter(Context context, JSONArray arr) {
		super(context, arr);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created once per inflated row and stored as its tag, so recycled rows skip
		// the findViewById lookups.
		PrizeViewHolder holder;
		if (convertView == null) {
			holder = new PrizeViewHolder();
			convertView = inflater.inflate(R.layout.item_prize_record, null);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.thumb_img);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.statusView = (TextView) convertView.findViewById(R.id.get_status);
			holder.timeView = (TextView) convertView.findViewById(R.id.add_time);
			convertView.setTag(holder);
		} else {
			holder = (PrizeViewHolder) convertView.getTag();
		}
		JSONObject prize = getJsonObject(position);
		// 奖品名称、图片、中奖时间、领取状态（1 已领取）
		holder.nameView.setText(prize.optString("name"));
		ImageLoader.getInstance().displayImage(holder.thumbImage, prize.optString("thumb"));
		holder.timeView.setText(prize.optString("add_time"));
		// Only a status of exactly "1" shows the claimed text. "0", any other value, or a missing
		// key (which optString turns into an empty string) shows the unclaimed text.
		holder.statusView.setText(prize.optString("status").equals("1") ? R.string.prize_claimed : R.string.prize_unclaimed);
		return convertView;
	}

	private class PrizeViewHolder {
		ImageView thumbImage;
		TextView nameView;
		TextView statusView;
		TextView timeView;
	}
}
