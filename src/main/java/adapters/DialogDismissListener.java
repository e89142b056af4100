package adapters;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener
{

	final AddressAdapter.ItemClickListener owner;
	private final Dialog dialog;
	DialogDismissListener(AddressAdapter.ItemClickListener itemclicklistener, Dialog dialog1)
	{
		owner = itemclicklistener;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
