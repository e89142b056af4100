/*
 * Shows a shop's food items as rows with name, two prices, image and +/- quantity controls, and
 * keeps a cart in step with every tap. A tap goes through QuantityClickListener, which reads the
 * row's current quantity, moves it by one and stores the row holder, position, direction, new
 * count and clicked view in adapter fields. It then calls changeQuantity, which reads those fields
 * to update the item map, the local SQLite cart table and the cartItems list. On an increase it
 * also plays the fly-to-cart animation; either way it then sends the new count to the server and
 * calls the update listener. setUpdateListener must be called before any tap, and the activity
 * passed in must also implement ResultCallback.
 */
package adapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.palm_citv.MyApplication;
import com.example.palm_citv.WmStoreActivity;
import com.example.palm_city.R;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import com.loopj.android.http.RequestParams;

import app.api.ApiUrls;
import app.response.AddAddressHandler;
import callback.ResponseCallbacks.CartUpdateListener;
import callback.ResponseCallbacks.ResultCallback;
import db.CartDbContract;
import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车中美食
 * 
 */
public class CartFoodAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Each element is a HashMap with string values under keys such as goods_id, seller_id,
	 * quantity, allmoney and promote_price, read and written back by getView and changeQuantity.
	 */
	private ArrayList items; // 美食列表

	/**
	 * Filled with the clicked view's x and y window coordinates and passed as the animation start
	 * point.
	 */
	private int[] location = new int[2];

	private ImageView cartAnimView; // 购物车动画图标

	private LayoutInflater inflater;

	/**
	 * Items currently in the cart; an item added here is the same HashMap object as in items, so
	 * later writes to one entry show in both lists.
	 */
	private ArrayList cartItems;

	/**
	 * New quantity worked out by QuantityClickListener; changeQuantity reads it instead of taking
	 * a parameter, and may reset it to 0.
	 */
	private int count = 0;

	private FoodViewHolder holder = null;

	private float allMoney = 0;// 商品总价格

	private float promotePrice = 0;// 商品单价

	/**
	 * Stays -1 until the first tap, so changeQuantity may only run after QuantityClickListener has
	 * set it.
	 */
	private int position = -1;

	private String goodsId = " ";

	private View clickedView = null;

	private ContentValues values;

	private boolean increasing;

	private ImageLoader imageLoader = null;

	/**
	 * The context is later cast to ResultCallback for the server reply, so the Activity passed
	 * here must implement that interface.
	 */
	public CartFoodAdapter(Activity context, ArrayList items, ArrayList cartItems) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.cartItems = cartItems;
		this.imageLoader = new ImageLoader();
	}

	/**
	 * 修改数量
	 */
	public void changeQuantity() {
		// Amounts are stored as strings and parsed on every call; allmoney is the row's running
		// total, e.g. "20.0" plus promote_price "5" becomes 25.0 and is written back as "25.0".
		allMoney = Float.valueOf((String) ((HashMap) items.get(position)).get("allmoney"));
		promotePrice = Float.valueOf((String) ((HashMap) items.get(position)).get("promote_price"));
		goodsId = ((String) ((HashMap) items.get(position)).get("goods_id")).toString();

		if (increasing == true) {// 点击是+，数量加一，商品总价加单价
			allMoney += promotePrice;
			((HashMap) items.get(position)).put("quantity", String.valueOf(count));
			((HashMap) items.get(position)).put("allmoney", String.valueOf(allMoney));
			holder.minusButton.setVisibility(View.VISIBLE);
			holder.quantityView.setVisibility(View.VISIBLE);
			// A count of 1 after an increase means the item has just entered the cart, so a new
			// table row is inserted and the map is added to cartItems; higher counts only update
			// the existing row matched by goods id.
			if (count == 1) {
				values = new ContentValues();
				values.put(CartDbContract.SHOP_ID, ((String) ((HashMap) items.get(position)).get("seller_id")).toString());
				values.put(CartDbContract.GOODS_ID, goodsId);
				values.put(CartDbContract.COUNT, String.valueOf(count));
				MyApplication.database.insert(CartDbContract.TABLE_NAME, null, values);
				cartItems.add((HashMap) items.get(position));
			} else {
				values = new ContentValues();
				values.put(CartDbContract.COUNT, String.valueOf(count));
				MyApplication.database.update(CartDbContract.TABLE_NAME, values, CartDbContract.GOODS_ID + "=?", new String[] { goodsId });
			}
			// 先得到当前imageView的位置
			clickedView.getLocationInWindow(location);
			// A new ImageView is made on each tap so that animations started close together each
			// move their own icon.
			cartAnimView = new ImageView(context);
			cartAnimView.setImageResource(R.drawable.shopcar_anim);
			WmStoreActivity.cartAnimator.playCartAnimation(cartAnimView, location);
		} else {
			allMoney -= promotePrice;
			((HashMap) items.get(position)).put("allmoney", String.valueOf(allMoney));
			((HashMap) items.get(position)).put("quantity", String.valueOf(count));
			// At zero or below, only the first cartItems entry with this goods_id is removed, its
			// table rows are deleted, the count is clamped to 0 and the minus and count views are
			// hidden; e.g. quantity 1, tap minus, count 0, removed.
			if (count <= 0) {
				for (int i = 0; i < cartItems.size(); i++) {
					String id = (String) ((HashMap) cartItems.get(i)).get("goods_id");
					if (id.equals(((HashMap) items.get(position)).get("goods_id"))) {
						cartItems.remove(i);
						MyApplication.database.delete(CartDbContract.TABLE_NAME, CartDbContract.GOODS_ID + "=?", new String[] { goodsId });
						break;
					}
				}
				count = 0;
				holder.minusButton.setVisibility(View.GONE);
				holder.quantityView.setVisibility(View.GONE);
			} else {
				values = new ContentValues();
				values.put(CartDbContract.COUNT, String.valueOf(count));
				MyApplication.database.update(CartDbContract.TABLE_NAME, values, CartDbContract.GOODS_ID + "=?", new String[] { goodsId });
			}
		}

		// 修改界面显示的数量
		holder.quantityView.setText(String.valueOf(count));
		// 当该商品已经被加入购物车列表后，点击+-时，修改数量和总价格
		for (int i = 0; i < cartItems.size(); i++) {
			// Syncs the cart entry for this goods_id; its total is recomputed as count times unit
			// price instead of accumulated, e.g. count 3 at 5 gives "15.0".
			String id = (String) ((HashMap) cartItems.get(i)).get("goods_id");
			if (id.equals(goodsId)) {
				((HashMap) cartItems.get(i)).put("quantity", (String) ((HashMap) items.get(position)).get("quantity"));
				((HashMap) cartItems.get(i)).put("allmoney", String.valueOf(count * promotePrice));
			}
		}

		// 服务器的购物车也改成这个数量（店铺再打开时读它）
		RequestParams params = new RequestParams();
		params.put("goods_id", goodsId);
		params.put("seller_id", (String) ((HashMap) items.get(position)).get("seller_id"));
		params.put("order_type", "1");
		params.put("goods_num", String.valueOf(count));
		// The login token is read from the "login" preferences and sent with each quantity change.
		params.put("token", PrefsUtils.getString(context, "login", "token"));
		AddAddressHandler handler = new AddAddressHandler();
		// Server replies go to the hosting activity through this cast.
		handler.setListener((ResultCallback) context);
		DialogRequestHelper.requestOnDialogWithParams(null, ApiUrls.editGoodsNumUrl, params, handler);
		// Runs after the request is started and before any reply arrives, so listeners see the
		// local change first.
		updateListener.onCartChanged();// 通知购物车列表使用数据变化了，需要刷新
	}

	private CartUpdateListener updateListener;

	/**
	 * 设置更新监听
	 */
	public void setUpdateListener(CartUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the item's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This local holder shadows the adapter field; the field is only set when a row is tapped.
		FoodViewHolder holder;
		if (convertView == null) {
			holder = new FoodViewHolder();
			convertView = inflater.inflate(R.layout.adapter_wmfooditem, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.storepager01_listitem_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.storepager01_listitem_jiage);
			holder.soldView = (TextView) convertView.findViewById(R.id.storepager01_listitem_yishou);
			holder.addButton = (ImageView) convertView.findViewById(R.id.storepager01_item_jia);
			holder.minusButton = (ImageView) convertView.findViewById(R.id.storepager01_item_jian);
			holder.quantityView = (TextView) convertView.findViewById(R.id.storepager01_item_shuliang);
			holder.foodImageView = (ImageView) convertView.findViewById(R.id.storepager01_listitem_image);
			convertView.setTag(holder);
		} else {
			holder = (FoodViewHolder) convertView.getTag();
		}

		// 获取数据
		holder.nameView.setText((CharSequence) ((HashMap) items.get(position)).get("goods_name"));
		holder.priceView.setText((CharSequence) ((HashMap) items.get(position)).get("promote_price"));
		holder.soldView.setText((CharSequence) ((HashMap) items.get(position)).get("goods_price"));

		// 根据元素数量显示+（-）图标以及数量

		QuantityClickListener clickListener = new QuantityClickListener(holder, position, items);
		holder.minusButton.setOnClickListener(clickListener);
		holder.addButton.setOnClickListener(clickListener);
		// The quantity string must parse as an integer; the minus button and count are shown only
		// when it is positive.
		int quantity = Integer.valueOf((String) ((HashMap) items.get(position)).get("quantity"));
		if (quantity > 0) {
			holder.minusButton.setVisibility(View.VISIBLE);
			holder.quantityView.setVisibility(View.VISIBLE);
			holder.quantityView.setText((CharSequence) ((HashMap) items.get(position)).get("quantity"));
		} else {

			holder.minusButton.setVisibility(View.GONE);
			holder.quantityView.setVisibility(View.GONE);
		}

		imageLoader.displayImage(holder.foodImageView, (String) ((HashMap) items.get(position)).get("goods_img"));
		return convertView;
	}

	public class QuantityClickListener implements View.OnClickListener {

		private int position = 0;

		private FoodViewHolder holder = null;

		private ArrayList items;

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		private int quantity = 0;

		public QuantityClickListener(FoodViewHolder holder, int position, ArrayList items) {
			this.holder = holder;
			this.position = position;
			this.items = items;
		}

		@Override
		public void onClick(View v) {
			// The quantity is re-read from the map on every tap, so the value stored through
			// setQuantity is replaced here.
			quantity = Integer.valueOf((String) ((HashMap) items.get(position)).get("quantity"));
			switch (v.getId()) {
				case R.id.storepager01_item_jian:
					// Views with other ids leave the quantity and direction unchanged.
					increasing = false;
					--quantity;
					break;
				case R.id.storepager01_item_jia:
					increasing = true;
					++quantity;
					break;
			}
			clickedView = v;
			// These adapter fields must all be set before changeQuantity runs, because it reads
			// them and not arguments.
			CartFoodAdapter.this.holder = holder;
			count = quantity;
			CartFoodAdapter.this.position = position;
			changeQuantity();
		}
	}

	private class FoodViewHolder {

		public TextView nameView; // 名字

		public TextView priceView; // 价格

		public TextView soldView; // 售量

		public ImageView addButton; // 增加图标（+）

		public ImageView minusButton; // 减少图标（-）

		public TextView quantityView; // 数量

		public ImageView foodImageView;
	}

}
