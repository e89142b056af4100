/*
 * Click handler whose sole action is to dismiss the dialog it was built with; it also holds the
 * address item listener that created it.
 */
package adapters;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{

	final AddressAdapter.ItemClickListener owner;
	private final Dialog dialog;
	DialogDismissListener(AddressAdapter.ItemClickListener owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
