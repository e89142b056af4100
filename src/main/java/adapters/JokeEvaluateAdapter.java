/*
 * Lists comments on a joke page, one row per HashMap in the given list. Each row shows the
 * commenter's nickname and the comment text, and recycled row views are reused through a holder
 * stored as the view's tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 段子页面评论item适配器
 * 
 */
public class JokeEvaluateAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private Context context;

	private ArrayList items;

	/**
	 * Kept as a field, so after each getView it refers to the holder of the row bound most
	 * recently.
	 */
	private JokeViewHolder holder;

	public JokeEvaluateAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = new ImageLoader();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the comment's HashMap, while getItemId returns only the position.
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
			holder = new JokeViewHolder();
			convertView = inflater.inflate(R.layout.adapter_jokeevaluate, null);
			holder.photoView = (RoundImageView) convertView.findViewById(R.id.user_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.evaluate_content);
			convertView.setTag(holder);

		} else {
			holder = (JokeViewHolder) convertView.getTag();
		}

		// 获取数据
		holder.nameView.setText((CharSequence) ((HashMap) items.get(position)).get("nickname"));
		holder.contentView.setText((CharSequence) ((HashMap) items.get(position)).get("content"));
		return convertView;
	}

	private class JokeViewHolder {

		public RoundImageView photoView;

		public TextView nameView;// 名字

		public TextView contentView;// 评论内容

	}

}
