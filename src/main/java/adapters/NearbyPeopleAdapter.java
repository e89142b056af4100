package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.RoundImageView;

import java.util.ArrayList;

public class NearbyPeopleAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private ArrayList users;// 附近的人

	private NearbyViewHolder holder;

	public NearbyPeopleAdapter(Context context, ArrayList users) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.users = users;

	}

	@Override
	public int getCount() {
		return users.size();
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

		return convertView;
	}

	private class NearbyViewHolder {
		public RoundImageView photoView;

		public TextView nameView;// 名字

		public TextView distanceView;// 距离

		public TextView contentView;// 发表的内容
	}

}
