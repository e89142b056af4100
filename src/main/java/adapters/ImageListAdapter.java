/*
 * Feeds a list of image URL strings into a grid, one ImageView per entry, and hands each view and
 * its URL to an ImageLoader that this adapter creates once and reuses for every row. Item ids are
 * simply the positions.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList urls;
	private Context context;
	private ImageLoader imageLoader;
	
	public ImageListAdapter(Context context, ArrayList list) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.urls = list;
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageListViewHolder holder;
		// A recycled row already carries its holder as a tag, so only a new row inflates
		// test_item_img and looks up its ImageView.
		if (convertView == null) {
			holder = new ImageListViewHolder();
			convertView = inflater.inflate(R.layout.test_item_img, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ImageListViewHolder) convertView.getTag();
		}
		// Each list entry is cast to String, so the list must hold only strings.
		imageLoader.displayImage(holder.image, (String) urls.get(position));
		return convertView;
	}
	
	public class ImageListViewHolder {
		ImageView image;
	}

}
