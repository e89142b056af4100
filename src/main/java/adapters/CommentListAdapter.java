/*
 * Binds a list of comment records, each a HashMap with "star", "addtime", "content" and "img"
 * keys, to rows of the adapter_mycomment layout. getView inflates a row only when no recycled view
 * is given, caches its child views in a ViewHolder stored as the row's tag, and reuses that holder
 * otherwise. The icon-font view in each row gets the typeface loaded once in the constructor, and
 * each record's image list feeds a new GalleryImageAdapter for the row's nested grid.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表adapter
 * 
 */
public class CommentListAdapter extends BaseAdapter{
	private Typeface typeface;//字体
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader=null;//图片加载类
	private ArrayList items;//list数据



	public CommentListAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		imageLoader = new ImageLoader();
		// Loading the font asset once here means every row shares one Typeface instead of reading
		// the asset per bind.
		typeface=Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
	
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
		// The id is the record's hashCode, so two records with equal contents get the same id.
		return items.get(position).hashCode();
	}

	private class ViewHolder {
		public TextView listItemName;//用户名
		public RatingBar ratingBar;//星星
		public TextView date;//评论日期
		public TextView content;//评论内容
		public GridView imageGrid;//评论的图片
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and kept in a holder tagged on the row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_mycomment, null);
			holder.listItemName = (TextView) convertView
					.findViewById(R.id.list_item_name);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.store_pingjia_rb);
			holder.date = (TextView) convertView.findViewById(R.id.pingjia_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.pingjia_content);
			holder.imageGrid = (GridView) convertView.findViewById(R.id.comment_img_girdview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TextView rightback = (TextView) convertView
				.findViewById(R.id.rightback);
		rightback.setTypeface(typeface);
		
		// The "star" value is parsed through its string form, e.g. "4" gives a rating of 4.0; text
		// that doesn't parse throws NumberFormatException, and a missing key throws
		// NullPointerException on toString.
		holder.ratingBar.setRating(Float.parseFloat(((HashMap)items.get(position)).get("star").toString()));
		holder.date.setText(((HashMap)items.get(position)).get("addtime").toString());
		holder.content.setText(((HashMap)items.get(position)).get("content").toString());
		//对图片gridview进行赋值
		ArrayList img=(ArrayList) ((HashMap)items.get(position)).get("img");
		// A fresh adapter on every bind makes a recycled row's grid show the current record's
		// images rather than those of the row it last held.
		holder.imageGrid.setAdapter(new GalleryImageAdapter(context, img));

		return convertView;
	}

}
