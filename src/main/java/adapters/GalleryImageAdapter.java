/*
 * Shows a grid of images from a list of path strings, with one ImageView per cell and ImageLoader
 * loading each image. Cells are recycled through a holder kept in the view's tag, so only a new
 * cell inflates the layout and looks up its ImageView.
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

/**
 * 参评图片适配器
 */
public class GalleryImageAdapter extends BaseAdapter {
	private LayoutInflater inflater; // 动态加载布局组件
	/**
	 * The constructor replaces this list, and the adapter reads the caller's list directly. Its
	 * elements must be Strings.
	 */
	private ArrayList imagePaths = new ArrayList();
	private ImageLoader imageLoader; // 异步加载图片类
	private Context context;

	// 参评图片的ViewHolder
	public class GalleryViewHolder {
		private ImageView image;
	}

	public GalleryImageAdapter(Context context, ArrayList imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the path's hashCode, so equal paths share an id and two different paths
		// can also collide.
		return ((String) imagePaths.get(position)).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (convertView == null) {
			holder = new GalleryViewHolder();
			convertView = inflater
					.inflate(R.layout.adapter_gridviewimage, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.comment_item_img);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}

		// This runs for both new and recycled cells, so a reused ImageView is always pointed at
		// the current position's path.
		imageLoader.displayImage(holder.image, (String) imagePaths.get(position));

		return convertView;
	}

}
