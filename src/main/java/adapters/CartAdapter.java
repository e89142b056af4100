/*
 * Shows cart entries, each a HashMap of strings, as list rows with plus and minus buttons, and
 * sends each quantity change to the server before applying it locally. A click in
 * QuantityClickListener records the row, target quantity and direction in adapter fields and posts
 * goods_id, seller_id, goods_num and the token through DialogRequestHelper, whose
 * AddAddressHandler calls back onResult. onResult reads those same fields, so the reply must
 * belong to the latest click; a second click before the reply overwrites them. On success it
 * rewrites the entry's quantity and allmoney, drops entries that reach zero and tells the
 * CartUpdateListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.tallavex_citv.tools.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiUrls;
import app.response.AddAddressHandler;
import callback.ResponseCallbacks.CartUpdateListener;
import callback.ResponseCallbacks.ResultCallback;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;

public class CartAdapter extends BaseAdapter implements ResultCallback {
    private LayoutInflater inflater;
    /**
     * The caller's own list object, since the constructor keeps the reference; onResult edits and
     * removes entries in place, so the caller sees those changes too.
     */
    private ArrayList cartItems;
    private CartUpdateListener listener;
    /**
     * Target quantity from the last click, read by onResult and reset to 0 after a removal.
     */
    private int quantity = 0;
    private Context context;
    private CartViewHolder selectedHolder = null;
    private float allMoney = 0;
    private float promotePrice = 0;
    /**
     * Index of the row last clicked, -1 until the first click; onResult indexes cartItems with it.
     */
    private int selectedPosition = -1;
    private String selectedGoodsId = " ";
    private View clickedView = null;
    private RequestParams cartRequest;
    private QuantityClickListener quantityListener;
    private AddAddressHandler responseHandler;
    /**
     * Direction of the last click, true for plus and false for minus; it picks the branch taken in
     * onResult.
     */
    private boolean isAdding;
    public CartAdapter(Context context, ArrayList data) {
        super();
        inflater = LayoutInflater.from(context);
        this.cartItems = data;
        this.context = context;
        responseHandler = new AddAddressHandler();
        // The handler routes the server reply for every quantity request to this adapter's
        // onResult.
        responseHandler.setListener(this);
    }

    public void setListener(CartUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return cartItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the entry map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartViewHolder holder;
        if (convertView == null) {
            holder = new CartViewHolder();
            convertView = inflater
                    .inflate(R.layout.adapter_shopcar_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.foodimg);
            holder.name = (TextView) convertView.findViewById(R.id.foodname);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.count = (TextView) convertView.findViewById(R.id.foodnumtext);
            holder.plusButton = (ImageView) convertView.findViewById(R.id.plus);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.minus);
            convertView.setTag(holder);
        } else {
            holder = (CartViewHolder) convertView.getTag();
        }
        holder.name.setText(((String) ((HashMap) cartItems.get(position)).get("goods_name")).toString());
        holder.price.setText(((String) ((HashMap) cartItems.get(position)).get("promote_price")).toString());
        holder.count.setText(((String) ((HashMap) cartItems.get(position)).get("quantity")).toString());
        // A fresh listener on each bind captures this position and holder, so a recycled row's
        // buttons act on the entry it now shows.
        quantityListener = new QuantityClickListener(position, holder);
        holder.minusButton.setOnClickListener(quantityListener);
        holder.plusButton.setOnClickListener(quantityListener);
        return convertView;
    }

    private class QuantityClickListener implements View.OnClickListener {
        private CartViewHolder holder;
        private int count = 0;
        private int position;

        public QuantityClickListener(int position, CartViewHolder holder) {
            this.position = position;
            this.holder = holder;
            count = Integer.valueOf(((String) ((HashMap) cartItems.get(position)).get("quantity")).toString());
        }

        @Override
        public void onClick(View v) {
            // Re-reads quantity at click time because onResult may have changed the map since this
            // row was bound, without a rebind.
            count = Integer.valueOf(((String) ((HashMap) cartItems.get(position)).get("quantity")).toString());
            switch (v.getId()) {
                case R.id.plus:
                    isAdding = true;
                    count++;
                    break;
                case R.id.minus:
                    isAdding = false;
                    // Minus is not bounded here: from 1 it sends 0, which onResult treats as
                    // removal.
                    count--;
                    break;
            }
            clickedView = v;
            // Kept in adapter fields instead of being applied now; the map changes only after a
            // successful reply.
            quantity = count;
            selectedHolder = holder;
            selectedPosition = position;
            cartRequest = new RequestParams();
            cartRequest.put("goods_id", (String) ((HashMap) cartItems.get(position)).get("goods_id"));
            cartRequest.put("seller_id", (String) ((HashMap) cartItems.get(position)).get("seller_id"));
            cartRequest.put("order_type", "1");
            cartRequest.put("goods_num", String.valueOf(count));
            cartRequest.put("token", PrefsUtils.getString(context, "login", "token"));
            DialogRequestHelper.requestWithParamsAndDialog(context, ApiUrls.editGoodsNumUrl, cartRequest, responseHandler);
        }

    }

    private class CartViewHolder {
        public ImageView image;
        public TextView name;
        public TextView price;
        public TextView count;
        public ImageView plusButton;
        public ImageView minusButton;
    }

    @Override
    public void onResult(int type, HashMap result) {
        // result must hold both msg and code; a missing key throws NullPointerException.
        Toast.makeText(context, result.get("msg").toString(), 2000).show();
        if (result.get("code").equals("1")) {
            // Example with promote_price "5.0": quantity "4" and allmoney "20.0", plus sends 5 and
            // stores allmoney "25.0" and quantity "5"; quantity "1" and allmoney "5.0", minus
            // sends 0, stores "0.0" and "0", and the entry is removed.
            allMoney = Float.valueOf((String) ((HashMap) cartItems.get(selectedPosition)).get("allmoney"));
            promotePrice = Float.valueOf((String) ((HashMap) cartItems.get(selectedPosition)).get("promote_price"));
            if (isAdding) {
                allMoney += promotePrice;
                ((HashMap) cartItems.get(selectedPosition)).put("quantity", String.valueOf(quantity));
                ((HashMap) cartItems.get(selectedPosition)).put("allmoney", String.valueOf(allMoney));
            } else {
                allMoney -= promotePrice;
                ((HashMap) cartItems.get(selectedPosition)).put("allmoney", String.valueOf(allMoney));
                ((HashMap) cartItems.get(selectedPosition)).put("quantity", String.valueOf(quantity));
                if (quantity <= 0) {
                    // an item whose quantity drops to zero leaves the cart
                    for (int i = 0; i < cartItems.size(); i++) {
                        // Removes the first entry whose goods_id equals the selected entry's, then
                        // stops; notifyDataSetChanged redraws the shorter list.
                        if (((String) ((HashMap) cartItems.get(i)).get("goods_id")).equals(((HashMap) cartItems.get(selectedPosition)).get("goods_id"))) {
                            cartItems.remove(i);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    quantity = 0;
                }
            }
            // Copies the selected entry's quantity to each entry whose goods_id equals
            // selectedGoodsId and sets its allmoney to quantity times promotePrice.
            for (int i = 0; i < cartItems.size(); i++) {
                if (((String) ((HashMap) cartItems.get(i)).get("goods_id")).equals(selectedGoodsId)) {
                    ((HashMap) cartItems.get(i)).put("quantity", (String) ((HashMap) cartItems.get(selectedPosition)).get("quantity"));
                    ((HashMap) cartItems.get(i)).put("allmoney", String.valueOf(quantity * promotePrice));
                }
            }
            // The row text is set directly because the adapter is only notified when an entry is
            // removed.
            selectedHolder.count.setText(String.valueOf(quantity));
            // setListener must have been called before a successful reply, or this throws
            // NullPointerException.
            listener.onCartChanged();
        }
    }
}
