package adapters;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class WeiboImageClickListener implements AdapterView.OnItemClickListener
{
	final WeiboAdapter owner;
	private final ArrayList imageUrls;

	WeiboImageClickListener(WeiboAdapter weiboadapter, ArrayList arraylist)
	{
		owner = weiboadapter;
		imageUrls = arraylist;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int position,
			long date) {
		owner.openImageViewer(position, imageUrls);
	}
}
