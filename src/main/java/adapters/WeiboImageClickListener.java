/*
 * Forwards a tap on an image grid item to the owning WeiboAdapter. The adapter opens the image
 * viewer at the tapped position, over the URL list captured when the row was bound.
 */
package adapters;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class WeiboImageClickListener implements AdapterView.OnItemClickListener
{
	final WeiboAdapter owner;
	private final ArrayList imageUrls;

	WeiboImageClickListener(WeiboAdapter owner, ArrayList imageUrls)
	{
		this.owner = owner;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		owner.openImageViewer(position, imageUrls);
	}
}
