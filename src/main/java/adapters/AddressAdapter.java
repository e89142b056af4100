/*
 * Lists saved delivery addresses, each row a HashMap with keys such as realname, phone, address,
 * status and id. From each row the user can mark an address as default, delete it, or open it for
 * editing. Row clicks go through ItemClickListener, which either posts a request through
 * DialogRequestHelper or starts NewAddressActivity. Server replies come back to onResult, which
 * updates the shared data list and checkedStates. A row counts as default when its status is "1",
 * and getView rebuilds checkedStates and defaultPosition from that field each time it draws a row.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.tallavex.actvity.NewAddressActivity;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.AddAddressHandler;
import app.response.ResultCodeParser;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdapter extends BaseAdapter implements ResponseCallbacks.ResultCallback
{
	Context context;
	/**
	 * Maps row index to whether its checkbox is ticked; seeded false for every index in the
	 * constructor and rewritten from status in getView.
	 */
	public HashMap checkedStates;
	ArrayList data;
	// 记录默认地址的position，初始值为-1
	private int defaultPosition = -1;
	/**
	 * Row whose checkbox was last clicked; -1 until the first click.
	 */
	private int clickedPosition = -1;

	AddAddressHandler deleteRequest;
	private ItemClickListener listener;
	private Intent intent;
	/**
	 * Index removed from data when a sign 0 reply carries code "1".
	 */
	int deletedPosition;
	RequestParams params;

	private ResultCodeParser defaultRequest;

	private Typeface iconTypeface;

	/**
	 * Must be set through setCallback before a successful sign 1 reply arrives, because onResult
	 * calls it without a null check.
	 */
	private PositionCallback callback;

	public interface PositionCallback
	{
		void onSelect(int position);
	}

	public AddressAdapter(Context context, ArrayList data)
	{
		this.context = context;
		this.data = data;
		// Both handlers report back to this adapter's onResult.
		deleteRequest = new AddAddressHandler();
		deleteRequest.setListener(this);
		defaultRequest = new ResultCodeParser();
		defaultRequest.setCallback(this);
		// Icon font applied to the edit and delete glyph TextViews in getView.
		iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		checkedStates = new HashMap<Integer, Boolean>();
		// Seeding covers only the rows present now; rows added later get their entry when getView
		// draws them.
		for (int i = 0; i < data.size(); i++)
		{
			checkedStates.put(i, false);
		}
	}

	/**
	 * The msg text is toasted for every reply, then sign selects the action; only code "1" changes
	 * state, and any sign other than 0 or 1 stops after the toast.
	 */
	@Override
	public void onResult(int sign, HashMap resultData)
	{
		Toast.makeText(context, resultData.get("msg").toString(), 2000).show();
		if (0 == sign)
		{
			if (resultData.get("code").equals("1"))
			{
				// Removing then notifying shifts each later row up one index, e.g. deleting index
				// 1 of three rows moves the old index 2 to 1.
				data.remove(deletedPosition);
				notifyDataSetChanged();
			}
		} else if (1 == sign)
		{
			if (resultData.get("code").equals("1"))
			{
				// The listener learns of the new default before local state changes.
				callback.onSelect(clickedPosition);
				// Clears the old default's tick; while defaultPosition is still -1 this only adds
				// a -1 entry.
				checkedStates.put(defaultPosition, false);
				// Every row is reset to status "0" and then only the clicked row set to "1", so
				// one default remains; checkedStates catches up when getView next draws each row.
				for (Object address : data)
				{
					((HashMap) address).put("status", "0");
				}
				((HashMap) data.get(clickedPosition)).put("status", "1");
			}
		}
	}

	public void setCallback(PositionCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so they shift when a row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AddressHolder holder;
		// Only new rows inflate the layout and look up child views; recycled views carry their
		// AddressHolder in the tag.
		if (null == convertView)
		{
			holder = new AddressHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_receivingaddrss, null);
			holder.name = (TextView) convertView.findViewById(R.id.addrss_name);
			holder.address = (TextView) convertView.findViewById(R.id.address_dizhi);
			holder.phone = (TextView) convertView.findViewById(R.id.addrss_tell);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.editButton = (LinearLayout) convertView.findViewById(R.id.edit);
			holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else
		{
			holder = (AddressHolder) convertView.getTag();
		}
		// Every row map must hold realname, phone, address and status, or toString or equals
		// throws NullPointerException.
		holder.name.setText(((HashMap) data.get(position)).get("realname").toString());
		holder.phone.setText(((HashMap) data.get(position)).get("phone").toString());
		((TextView) holder.editButton.findViewById(R.id.editimg)).setTypeface(iconTypeface);
		((TextView) holder.deleteButton.findViewById(R.id.deleteimg)).setTypeface(iconTypeface);
		holder.address.setText(((HashMap) data.get(position)).get("address").toString());
		checkedStates.put(position, ((HashMap) data.get(position)).get("status").equals("1"));
		// defaultPosition ends as the last drawn row whose status is "1", so it depends on which
		// rows have been drawn so far.
		if (((HashMap) data.get(position)).get("status").equals("1"))
		{
			defaultPosition = position;
		}
		holder.checkBox.setChecked((Boolean) checkedStates.get(position));

		// A fresh listener per bind captures this row's position, so a recycled view acts on the
		// row it now shows; the listener field keeps only the latest one.
		listener = new ItemClickListener(holder, position);
		holder.checkBox.setOnClickListener(listener);
		holder.deleteButton.setOnClickListener(listener);
		holder.editButton.setOnClickListener(listener);
		return convertView;
	}

	private class AddressHolder
	{
		public TextView name;
		public TextView address;
		public TextView phone;
		public CheckBox checkBox;
		public LinearLayout deleteButton;
		public LinearLayout editButton;
	}

	public class ItemClickListener implements View.OnClickListener
	{
		int position = 0;
		final AddressAdapter adapter = AddressAdapter.this;
		private AddressHolder holder = new AddressHolder();

		public ItemClickListener(AddressHolder holder, int position)
		{
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.checkbox:
					// Recorded before the request so onResult can promote this row when the reply
					// arrives.
					clickedPosition = position;
					params = new RequestParams();
					params.put("id", ((HashMap) data.get(position)).get("id").toString());
					// Sends the address id and the stored login token; the reply is routed to
					// onResult through defaultRequest.
					params.put("token", PrefsUtils.getString(context, "login", "token"));
					DialogRequestHelper.requestWithParamsAndDialog(context, ApiUrls.makeDefaultUrl, params, defaultRequest);
					break;
				case R.id.delete:
					// Deletion waits for a confirmation dialog that reuses the comment layout with
					// its text field hidden; the cancel and confirm handlers receive this listener
					// and the dialog.
					final Dialog dialog = new Dialog(context, R.style.custom_dialog);
					View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
					((TextView) view.findViewById(R.id.dialog_title)).setText("确定删除吗");
					((EditText) view.findViewById(R.id.dialog_edit)).setVisibility(View.GONE);
					dialog.setContentView(view);
					dialog.show();
					((TextView) view.findViewById(R.id.dialog_cencle)).setOnClickListener(new DialogDismissListener(this, dialog));
					((TextView) view.findViewById(R.id.dialog_ensure)).setOnClickListener(new ConfirmDeleteListener(this, dialog));

					break;

				case R.id.edit:
					// Opens the editor with aim "edit" and each address field copied as a string
					// extra, status travelling as addtop; each listed key must be present or
					// toString throws.
					intent = new Intent(context, NewAddressActivity.class);
					intent.putExtra("aim", "edit");
					intent.putExtra("id", ((HashMap) data.get(position)).get("id").toString());
					intent.putExtra("realname", ((HashMap) data.get(position)).get("realname").toString());
					intent.putExtra("address", ((HashMap) data.get(position)).get("address").toString());
					intent.putExtra("phone", ((HashMap) data.get(position)).get("phone").toString());
					intent.putExtra("addtop", ((HashMap) data.get(position)).get("status").toString());
					intent.putExtra("area", ((HashMap) data.get(position)).get("area").toString());
					intent.putExtra("province", ((HashMap) data.get(position)).get("province").toString());
					intent.putExtra("city", ((HashMap) data.get(position)).get("city").toString());
					intent.putExtra("county", ((HashMap) data.get(position)).get("county").toString());
					context.startActivity(intent);
					break;
			}
		}

	}

}
