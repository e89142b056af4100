package adapters;

import android.app.Dialog;
import android.view.View;

import app.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import com.tallavex_citv.tools.PrefsUtils;
import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;

class ConfirmPraiseListener implements View.OnClickListener
{
	final AddressAdapter.ItemClickListener owner;
	private final Dialog dialog;

	ConfirmPraiseListener(AddressAdapter.ItemClickListener itemclicklistener, Dialog dialog1)
	{
		owner = itemclicklistener;
		dialog = dialog1;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
		owner.adapter.params = new RequestParams();
		owner.adapter.params.put("id", ((HashMap) owner.adapter.data.get(owner.position)).get("id"));
		owner.adapter.params.put("token", PrefsUtils.getString(owner.adapter.context, "login", "token"));
		DialogRequestHelper.requestWithParamsAndDialog(owner.adapter.context, ApiUrls.delAddressUrl, owner.adapter.params, owner.adapter.deleteRequest);
		owner.adapter.position = owner.position;
	}
}
