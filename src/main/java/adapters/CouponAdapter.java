/*
 * Shows coupons from a JSON array, choosing each row's layout by coupon_type. Type "1" shows the
 * spend threshold (reach_rmb) with the discount less_rmb on a yellow background. Type "2" hides
 * the threshold and shows eq_rmb on a blue background. Tapping a row posts the login token and the
 * coupon id to the user coupon endpoint, then shows the reply's msg as a toast. The inflater,
 * context and getJsonObject come from JsonArrayBaseAdapter.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;
import com.palmcity.base.JsonArrayBaseAdapter;
import com.palmcity.base.ViewHolders.CouponViewHolder;
import com.tallavex_citv.tools.PrefsUtils;
import app.api.ApiUrls;
import http.HttpCallbacks.HttpResponseListener;
import http.HttpRequest;
import app.prize.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 礼物盒优惠券适配器
 *
 */
public class CouponAdapter extends JsonArrayBaseAdapter{

	public CouponAdapter(Context context,JSONArray arr) {
		super(context,arr);
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		if (convertView == null) {
			holder = new CouponViewHolder();
			convertView = inflater.inflate(R.layout.item_mycoupons, null);
			holder.shopIcon = (ImageView) convertView.findViewById(R.id.ic_shop);
			holder.shopNameView = (TextView) convertView.findViewById(R.id.shopname_txt);
			holder.minusUseLayout = (LinearLayout) convertView
					.findViewById(R.id.minus_use_linear);
			holder.minusUseView = (TextView) convertView.findViewById(R.id.minus_use_txt);
			holder.endTimeView = (TextView) convertView.findViewById(R.id.end_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.useStatusView = (TextView) convertView.findViewById(R.id.use_status);
			holder.couponLayout = (LinearLayout) convertView.findViewById(R.id.linear_coupons);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		// Any missing key throws JSONException, which skips the remaining setters for this row,
		// but the view is still returned.
		JSONObject coupon= getJsonObject(position);
		try {
			// 设置数据
			holder.shopNameView.setText(coupon.getString("name"));
			if(coupon.getString("coupon_type").equals("1")){
				holder.minusUseLayout.setVisibility(View.VISIBLE);
				holder.minusUseView.setText("消费满"+coupon.getString("reach_rmb")+"元可用");
				holder.priceView.setText(coupon.getString("less_rmb"));
				holder.couponLayout.setBackgroundResource(R.drawable.yellow_coupons_bg);
			}else if(coupon.getString("coupon_type").equals("2")){
				holder.minusUseLayout.setVisibility(View.INVISIBLE);
				holder.priceView.setText(coupon.getString("eq_rmb"));
				holder.couponLayout.setBackgroundResource(R.drawable.blue_coupons_bg);
			}
			holder.endTimeView.setText(coupon.getString("end_time"));
			holder.useStatusView.setText("立即领取");
			// 点击事件
			CouponClickListener clickListener = new CouponClickListener(position);
			holder.couponLayout.setOnClickListener(clickListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/***
	 * 优惠券点击事件
	 *
	 */
	public class CouponClickListener implements View.OnClickListener , HttpResponseListener{
		private int position;
		public CouponClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// Tag 1 matches the tag checked in onResponse and the type used by buildParams.
			HttpRequest postCouponsTask = new HttpRequest(context,this, 1);
			postCouponsTask.execute( ApiUrls.userCouponUrl, null, buildParams(1));
		}
		
		@SuppressWarnings("rawtypes")
		private List buildParams(int type) {
			List list = null;
			String aid = null;
			List params = new ArrayList();
			switch (type) {
			case 1:
				params.add(new BasicNameValuePair("token", PrefsUtils.getString(
						context, "login", "token")));
				try{
					// If the coupon has no id, the exception is ignored and aid is sent as null.
					aid = getJsonObject(position).getString("id");
				}catch(Exception e){}
				params.add(new BasicNameValuePair("aid", aid));
				// 只记录 aid，不把 token 写入日志
				Logger.debug("礼物盒列表领取参数="+aid);
				list = params;
				break;
			}
			return list;
		}
		@Override
		public void onResponse(String result, int callbackTag) throws Exception {
			if (callbackTag == 1) {
				Logger.debug("领取盒领取返回数据="+result);
				// The reply must be a JSON object with a msg field; a null reply shows nothing.
				if(result!=null){
					JSONObject root=new JSONObject(result);
					Toast.makeText(context, root.getString("msg"), 2000).show();
				}
			}
		}
		
	}
}
