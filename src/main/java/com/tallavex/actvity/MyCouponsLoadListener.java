/*
 * On each click, sends a new request to the coupon list URL with parameters the coupons activity
 * creates for argument 1.
 */
package com.tallavex.actvity;

import android.view.View;
import app.api.ApiUrls;
import http.HttpRequest;

class MyCouponsLoadListener implements  View.OnClickListener {
    final MyCouponsActivity activity;

    MyCouponsLoadListener(MyCouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new HttpRequest(activity, activity, 1).execute(ApiUrls.couponListUrl, null, activity.createParams(1));
    }
}
