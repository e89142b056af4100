/*
 * Tapping a row of the activity's app list opens AppInfoWebActivity, passing that row's url and
 * name as string extras.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 应用列表项点击后打开应用详情页
 */
class AppListItemClickListener implements AdapterView.OnItemClickListener {

	final AppListActivity activity;
	
	AppListItemClickListener(AppListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowid) {
		activity.intent = new Intent(activity, AppInfoWebActivity.class);
		// The row map at this position must hold non-null url and name values, because toString()
		// is called on each.
		activity.intent.putExtra("url", activity.appList.get(position).get("url").toString());
		activity.intent.putExtra("appname", activity.appList.get(position).get("name").toString());
		activity.startActivity(activity.intent);
	}

}
