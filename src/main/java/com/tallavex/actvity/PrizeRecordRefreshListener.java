/*
 * Reloads the prize list whenever the user pulls the list to refresh.
 */
package com.tallavex.actvity;

import app.api.ApiUrls;
import http.HttpRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PrizeRecordRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final PrizeRecordActivity activity;

    PrizeRecordRefreshListener(PrizeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Each pull starts a new request to the prize list URL, with the activity's parameters for
        // argument 1.
        new HttpRequest(activity, activity, 1).execute(ApiUrls.prizeListUrl, null, activity.createParams(1));
    }
}
