/*
 * Consumes every touch on the popup, and closes it for touches below its content.
 */
package app.fragment;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {


	final CookbookFragment host;
	
	PopupTouchListener(CookbookFragment fragment){
		this.host=fragment;
	}
	
	// 点击弹窗内容区域以下时关闭弹窗
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (host.popupWindow == null
				|| host.popupWindow.isShowing() == false) {
			return true;
		}

		// getY is relative to the touched view, so with a 300-pixel-high layout y 450 closes the
		// popup and y 200 leaves it open.
		float y = event.getY();
		if (y>host.popLayout.getHeight()) {
			
			host.popupWindow.dismiss();
		}
		return true;
	}

}
