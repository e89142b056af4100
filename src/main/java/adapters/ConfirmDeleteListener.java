/*
 * Handles the confirm button of an address delete dialog. It closes the dialog, then builds
 * parameters from the row's "id" and the stored login token. It sends them to the delete-address
 * URL with the adapter's deleteRequest as the response handler.
 */
package adapters;

import android.app.Dialog;
import android.view.View;

import app.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

class ConfirmDeleteListener implements View.OnClickListener
{
	final AddressAdapter.ItemClickListener owner;
	private final Dialog dialog;

	ConfirmDeleteListener(AddressAdapter.ItemClickListener owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		owner.adapter.params = new RequestParams();
		owner.adapter.params.put("id", ((HashMap) owner.adapter.data.get(owner.position)).get("id"));
		owner.adapter.params.put("token", PrefsUtils.getString(owner.adapter.context, "login", "token"));
		DialogRequestHelper.requestWithParamsAndDialog(owner.adapter.context, ApiUrls.delAddressUrl, owner.adapter.params, owner.adapter.deleteRequest);
		// Stored on the adapter only after the request has been started, taken from the owning
		// item listener's position.
		owner.adapter.deletedPosition = owner.position;
	}
}
