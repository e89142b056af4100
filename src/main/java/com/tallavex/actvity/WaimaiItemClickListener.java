/*
 * Opens StoreInfoActivity for a tapped row, passing the "shop_id" value of the shopList map at the
 * same position. The list's rows must therefore be in the same order as shopList.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.palm_citv.StoreInfoActivity;

class WaimaiItemClickListener implements AdapterView.OnItemClickListener {
    final WaimaiActivity activity;

    WaimaiItemClickListener(WaimaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.intent = new Intent(activity, StoreInfoActivity.class);
        activity.intent.putExtra("shop_id",activity.shopList.get(position).get("shop_id"));
        activity.startActivity(activity.intent);
    }
}
