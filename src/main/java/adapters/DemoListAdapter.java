/*
 * Fills a one-line text list adapter with twenty numbered demo strings, 第1条 through 第20条, as soon
 * as it is constructed.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉刷新演示（ListViewActivity）的列表适配器：若干条演示文字
 */
public class DemoListAdapter extends ArrayAdapter<String> {

	public DemoListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		for (int i = 1; i <= 20; i++) {
			add("第" + i + "条");
		}
	}
}
