/*
 * On each click, sends a new request to the coupon list URL with parameters the gift box activity
 * builds for argument 1.
 */
package com.tallavex.actvity;

import android.view.View;
import app.api.ApiUrls;
import http.HttpRequest;

class GiftBoxClickListener implements View.OnClickListener {
    final GiftBoxListActivity activity;

    GiftBoxClickListener(GiftBoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is passed twice to the request, along with the value 1.
        new HttpRequest(activity, activity, 1).execute(ApiUrls.couponListUrl, null, activity.buildParams(1));
    }
}
