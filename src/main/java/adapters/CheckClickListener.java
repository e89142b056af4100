/*
 * Forwards a checkbox click, with the row position captured at bind time, to the owning adapter's
 * listener.
 */
package adapters;

import android.view.View;

class CheckClickListener implements View.OnClickListener {

	private final int position;

	final FeedTypeAdapter owner;

	CheckClickListener(FeedTypeAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// If setItemClickListener was never called, this throws NullPointerException.
		owner.itemClickListener.onItemClick(position, v);
	}

}
