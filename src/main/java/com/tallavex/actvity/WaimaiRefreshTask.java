/*
 * Tells the activity's refresh list view that its footer refresh has finished, and does nothing
 * else.
 */
package com.tallavex.actvity;

class WaimaiRefreshTask implements Runnable {
    final WaimaiActivity activity;

    WaimaiRefreshTask(WaimaiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshListView.onFooterRefreshComplete();
    }
}
