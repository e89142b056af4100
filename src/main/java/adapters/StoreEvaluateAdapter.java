/*
 * Binds store review entries to rows that show the reviewer's avatar, name, time, text and a photo
 * grid. Each entry is a HashMap with "nickname", "end_time", "content", "touxiang" and "img" keys.
 * getView reuses recycled rows through a cached holder and hands the avatar URL to ImageLoader. It
 * gives each row's grid a new ImageGridAdapter over that entry's image list, then has
 * CommonUtils.fitGridWidth size the grid.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.palm_city.R;
import com.belraria.customview.MyGridView;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * WIFI门店评价Adapter
 * 
 */
public class StoreEvaluateAdapter extends BaseAdapter {
	private Context context;
	private ArrayList evaluations;
	private Typeface iconTypeface;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = null; // 异步加载图片类
	/**
	 * Overwritten with the bound row's image list on each getView call, so after binding it refers
	 * to the last bound row's list only.
	 */
	private ArrayList photoUrls = null; // 参评图片链接列表

	public StoreEvaluateAdapter(Context context, ArrayList evaluations) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.evaluations = evaluations;
		imageLoader = new ImageLoader();
		iconTypeface = Typeface.createFromAsset(context.getAssets(),
				"iconfont/iconfont.ttf");
		photoUrls = new ArrayList();
	}

	// WiFi门店评价ListView的ViewHolder
	private class EvaluateViewHolder {
		public RoundImageView userPhoto; // 用户头像
		public TextView userName; // 用户昵称
		public TextView publishTime; // 发布时间
		public RatingBar starLevel; // 星级
		public TextView evaluateContent; // 评价内容
		public MyGridView photoGrid; // 九宫格组件
	}

	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the review entry; callers needing the data must read
		// the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EvaluateViewHolder holder;
		// A new row gets all six views looked up once; recycled rows read them from the tag
		// instead.
		if (convertView == null) {
			holder = new EvaluateViewHolder();
			convertView = inflater.inflate(R.layout.adapter_wmstoreevaluate,
					null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name); // 用户昵称
			holder.userPhoto = (RoundImageView) convertView
					.findViewById(R.id.user_photo); // 用户头像
			holder.publishTime = (TextView) convertView
					.findViewById(R.id.publish_time); // 发布时间
			holder.starLevel = (RatingBar) convertView
					.findViewById(R.id.star_level); // 星级
			holder.evaluateContent = (TextView) convertView
					.findViewById(R.id.evaluate_content); // 评价内容
			holder.photoGrid = (MyGridView) convertView
					.findViewById(R.id.evaluategridview); // 九宫格组件
			convertView.setTag(holder);
		} else {
			holder = (EvaluateViewHolder) convertView.getTag();
		}
		// Each entry must be a HashMap with String values for the text keys and an ArrayList under
		// "img", or the casts throw ClassCastException.
		HashMap item = (HashMap) evaluations.get(position);
		holder.userName.setText((String) item.get("nickname"));
		holder.publishTime.setText((String) item.get("end_time"));
		holder.evaluateContent.setText((String) item.get("content"));
		imageLoader.displayImage(holder.userPhoto, (String) item.get("touxiang"));
		photoUrls = (ArrayList) item.get("img");
		// A fresh grid adapter per bind means a recycled row never keeps the previous review's
		// photos.
		ImageGridAdapter gridAdapter = new ImageGridAdapter(context, photoUrls);
		holder.photoGrid.setAdapter(gridAdapter);
		// Runs after setAdapter so the sizing sees this row's images.
		CommonUtils.fitGridWidth(holder.photoGrid, 3);

		return convertView;
	}

}
