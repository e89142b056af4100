/*
 * Holder classes that keep a list row's child views after the first lookup; CouponViewHolder holds
 * the views of one coupon row.
 */
package com.palmcity.base;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolders {

	// 优惠券列表项
	public static class CouponViewHolder {
		public ImageView shopIcon;
		public TextView shopNameView;
		public LinearLayout minusUseLayout;
		public TextView minusUseView;
		public TextView endTimeView;
		public TextView priceView;
		public TextView useStatusView;
		public LinearLayout couponLayout;
	}
}
