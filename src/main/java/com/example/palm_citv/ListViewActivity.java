/*
 * Shows a list from DemoListAdapter inside a pull-to-refresh view, with this activity as both its
 * header and footer listener. Each pull schedules a runnable on the view one second later:
 * ListViewLoadRunnable for the footer, ListViewRefreshRunnable for the header.
 */
package com.example.palm_citv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.example.palm_city.R;
import com.belraria.customview.PullToRefreshView;

import adapters.DemoListAdapter;

public class ListViewActivity extends Activity implements PullToRefreshView.FooterRefreshListener,PullToRefreshView.HeaderRefreshListener {

	PullToRefreshView refreshView;
	ListView listView;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// postDelayed runs the runnable on the UI thread after 1000 ms, so this callback returns
		// at once.
		refreshView.postDelayed(new ListViewLoadRunnable(this), 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new ListViewRefreshRunnable(this),1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.test_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new DemoListAdapter(this));
		// Both listeners are set in onCreate after the fields are assigned, so the callbacks can
		// rely on refreshView being non-null.
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}
	
}
