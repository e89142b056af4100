/*
 * Shows a toast naming the clicked position whenever a cell in a row's nested image grid is
 * tapped, using the owning ItemGridAdapter's Context.
 */
package adapters;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ItemGridAdapter adapter;
	GridItemClickListener(ItemGridAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Toast.makeText(adapter.context,  "你点击了GridView的第" + position, 2000).show();
	}
}
