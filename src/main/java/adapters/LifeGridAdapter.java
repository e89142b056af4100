/*
 * Fills the home page grid of life-service entries: each item is a HashMap whose "textImg" string
 * is drawn as an icon glyph with the life.ttf font and whose "text" value is the caption. getView
 * recycles cells through a ViewHolder tag, inflating adapter_lifegridview with the stored context
 * only when no recycled cell is given.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.palm_city.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页乐活生活gridview的adapter
 * 
 */
public class LifeGridAdapter extends BaseAdapter {
	
	private ArrayList items;
	private Context context;
	private Typeface typeface;
	

	public LifeGridAdapter(Context context,ArrayList items) {
		super();
		this.items = items;
		this.context=context;
		// The icon font is read from assets once and applied to every cell's icon view.
		typeface=Typeface.createFromAsset(context.getAssets(), "iconfont/life.ttf");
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_lifegridview, null);
			holder=new ViewHolder();
			holder.title=(TextView) convertView.findViewById(R.id.title);
			holder.textImg = (TextView)convertView.findViewById(R.id.textImg);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// The characters in "textImg" show as glyphs from life.ttf only because this typeface is
		// set, and each is tinted with mian_color.
		holder.textImg.setTypeface(typeface);
		holder.textImg.setText((CharSequence)((HashMap)items.get(position)).get("textImg"));
		holder.textImg.setTextColor(context.getResources().getColor(R.color.mian_color));
		holder.title.setText((CharSequence)((HashMap)items.get(position)).get("text"));
		return convertView;
	}
	
	/**
	 * Holds a cell's caption and icon views so they are looked up once per inflated cell.
	 */
	class ViewHolder{
		public TextView title;
		public TextView textImg;
	}
}
