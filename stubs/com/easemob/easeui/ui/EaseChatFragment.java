package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for EaseUI's chat screen (the chat service's UI kit): opens the single chat with the
 * user named by the argument "userId" and shows who it is with ("nickname" when given). There is
 * no chat server, so no messages are sent or shown.
 */
public class EaseChatFragment extends Fragment {
	protected String toChatUsername;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		toChatUsername = args.getString("userId");
		TextView title = new TextView(getActivity());
		title.setText(args.getString("nickname") != null ? args.getString("nickname") : toChatUsername);
		return title;
	}

	public void onBackPressed() {
		if (!getActivity().isFinishing()) {
			getActivity().finish();
		}
	}
}
