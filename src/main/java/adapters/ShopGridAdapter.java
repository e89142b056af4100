/*
 * Binds shop maps to rows showing name, units sold, collection count, an optional address and an
 * image from ImageLoader. The showAddress flag is fixed at construction, so every row either fills
 * the address or hides it. An icon font loaded from assets once in the constructor is applied to
 * the heart view of each newly inflated row.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set once per adapter; getView uses it to decide whether the address line is filled or
     * hidden.
     */
    private boolean showAddress;
    private ArrayList items = new ArrayList();
    private ImageLoader imageLoader;
    public ShopGridAdapter(Context context, ArrayList list, boolean showAddress) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = list;
        this.showAddress = showAddress;
        imageLoader = new ImageLoader();
        // createFromAsset throws if iconfont/iconfont.ttf is missing from the assets, so the
        // failure shows at construction.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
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

    /**
     * Declared here but assigned in the constructor, before any getView call.
     */
    private Typeface iconTypeface;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreViewHolder holder;
        if (convertView == null) {
            holder = new StoreViewHolder();
            convertView = inflater.inflate(R.layout.adapter_storeitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.zhihui_dianming);
            holder.image = (ImageView) convertView.findViewById(R.id.home_list_item_image);
            holder.soldCount = (TextView) convertView.findViewById(R.id.shouchu);
            holder.collectionCount = (TextView) convertView.findViewById(R.id.collection);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            // The font is applied only on inflation; recycled rows keep the font already set on
            // the view.
            holder.heartIcon = CommonUtils.applyTypeface(iconTypeface, convertView, R.id.heart);
            convertView.setTag(holder);
        } else {
            holder = (StoreViewHolder) convertView.getTag();
        }
        holder.name.setText((String) ((HashMap) items.get(position)).get("shop_name"));
        holder.soldCount.setText("已售" + ((HashMap) items.get(position)).get("sellnum") + "份");
        holder.collectionCount.setText(((HashMap) items.get(position)).get("collectnum") + "人");
        // With the flag constant for the adapter's life, hidden address views never need to be
        // made visible again.
        if (showAddress) {
            holder.address.setText("地址：" + ((HashMap) items.get(position)).get("address"));
        } else {
            holder.address.setVisibility(View.GONE);
        }
        // The image URL key is Uppic, capitalised as written, unlike the lower-case keys above.
        String url = (String) ((HashMap) items.get(position)).get("Uppic");
        imageLoader.displayImage(holder.image, url);
        return convertView;
    }

    /**
     * Binding does not touch heartIcon after inflation; it keeps the font-styled heart view with
     * the row.
     */
    public class StoreViewHolder {
        public TextView name;
        public ImageView image;
        public TextView soldCount;
        public TextView collectionCount;
        public TextView heartIcon;
        public TextView address;
    }
}
