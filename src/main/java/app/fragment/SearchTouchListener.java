/*
 * Touch handler for the search box that opens the hot-search screen with a fade and stops the
 * field taking typed input.
 */
package app.fragment;

import android.content.Intent;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.tallavex.actvity.HotSearchActivity;

class SearchTouchListener implements View.OnTouchListener {
	
	final StrollFragment host;
	int touchCount;
	
	SearchTouchListener(StrollFragment fragment) {
		host = fragment;
		touchCount = 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// This counts touch events, not taps, and is never reset, so the launch fires only on the
		// second event.
		touchCount++;
		if (touchCount == 2) {
			Intent intent = new Intent(host.getActivity(),
					HotSearchActivity.class);
			host.startActivity(intent);
			host.getActivity().overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
		host.searchEdit.setInputType(InputType.TYPE_NULL);
		return false;
	}
}
