/*
 * Supplies image cells for a list of image URL strings, and ImageLoader loads each URL into its
 * cell's ImageView.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private ArrayList imageUrls;
	public ImageGridAdapter(Context context, ArrayList imageUrls){
		this.context = context;
		this.imageUrls = imageUrls;
		imageLoader = new ImageLoader();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of throwing.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not reused, so no holder is
		// needed.
		View v = View.inflate(context, R.layout.adapter_weiboimage, null);
		ImageView img = (ImageView) v.findViewById(R.id.weibo_image);
		imageLoader.displayImage(img, (String) imageUrls.get(position));
		return v;
	}

}
