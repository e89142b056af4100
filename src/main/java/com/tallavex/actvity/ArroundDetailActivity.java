/*
 * Shows the details of one nearby shop activity and lets the user claim its coupon. initData reads
 * the shop name, id and distance from the launching intent's extras. It then posts the id and
 * distance to the activity detail URL through DialogRequestHelper with the detail parser. The
 * claim button posts the saved login token and the same id to the coupon URL with the coupon
 * parser. Both parsers report back to onResult, which fills the shop views from the returned data
 * or shows the server message. initData and bindListeners use the views that initViews binds, so
 * they rely on it having run first.
 */
package com.tallavex.actvity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.DefineListView;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.PrefsUtils;
import callback.ResponseCallbacks.ResultCallback;
import net.jalvovia.DialogRequestHelper;
import app.api.ApiUrls;
import com.loopj.android.http.RequestParams;
import app.response.ActivityDetailParser;
import app.response.CouponReceiveParser;

import java.util.HashMap;

/**
 * 周边活动详情页面
 */
public class ArroundDetailActivity extends BaseActivity implements OnClickListener, ResultCallback
{
	/**
	 * 顶部商家名称
	 */
	private TextView backNameView;
	/**
	 * "<"按钮
	 */
	private LinearLayout backLayout;
	/**
	 * 收藏
	 */
	private TextView collectView;

	/**
	 * 更多
	 */
	private TextView moreView;
	/**
	 * 商家logo
	 */
	private ImageView shopImage;

	/**
	 * 商家名称
	 */
	private TextView shopNameView;
	/**
	 * 商家星级
	 */
	private RatingBar shopRatingBar;
	/**
	 * 领取人数
	 */
	private TextView receiveNumView;
	/**
	 * 剩余时间
	 */
	private TextView timeView;
	/**
	 * 商家优惠
	 */
	private TextView saleView;
	/**
	 * 领取优惠
	 */
	private TextView getSaleView;
	/**
	 * 位置
	 */
	private TextView locationImage;
	/**
	 * 商家名称
	 */
	private TextView shopNameDetailView;

	/**
	 * 距离
	 */
	private TextView distanceView;

	/**
	 * 电话
	 */
	private TextView phoneImage;

	/**
	 * 好评率
	 */
	private TextView highOpinionView;

	/**
	 * 评论人数
	 */
	private TextView opinionNumView;

	/**
	 * 评论列表
	 */
	private DefineListView commentList;

	/**
	 * Cast from getApplication in onCreate; it supplies the icon font applied to the glyph
	 * TextViews.
	 */
	private MyApplication app;

	/**
	 * 图片加载类
	 */
	private ImageLoader imageLoader;

	/**
	 * Built once in initData with the id and distance for the detail request.
	 */
	private RequestParams requestParams = null;

	/**
	 * Created in initData but filled only when the user taps claim; the same object is used for
	 * every tap.
	 */
	private RequestParams exchangeParams = null;

	private ActivityDetailParser detailRequest;

	private CouponReceiveParser exchangeRequest;

	/**
	 * Read from the idKey extra; sent as id in the detail request and as aid in the claim request.
	 */
	private String shopId = null;

	private String distance = null;

	/**
	 * Holds the data map of the last detail response with code "1", or an empty map after any
	 * other code.
	 */
	private HashMap detailData;

	/**
	 * Set from the phone field of the detail response.
	 */
	private String phone;
	
	/**
	 * The layout is set and the application cached before passing on to the superclass, so both
	 * exist before any later view lookups or font calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_arrounddetail);
		app = (MyApplication) getApplication();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews()
	{

		// The back arrow glyph gets the icon font but is not kept in a field; the other glyph
		// views keep the TextView that applyTypeface returns.
		CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.detail_back_img);
		backNameView = (TextView) findViewById(R.id.back_name);
		backLayout = (LinearLayout) findViewById(R.id.detail_back);
		collectView = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.detail_collect);
		moreView = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.show_more);
		shopImage = (ImageView) findViewById(R.id.detai_img);
		shopNameView = (TextView) findViewById(R.id.shop_name);
		shopRatingBar = (RatingBar) findViewById(R.id.shop_stars);
		receiveNumView = (TextView) findViewById(R.id.receive_num);
		timeView = (TextView) findViewById(R.id.time);
		saleView = (TextView) findViewById(R.id.shop_sale);
		getSaleView = (TextView) findViewById(R.id.get_sale);
		locationImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.location_img);
		shopNameDetailView = (TextView) findViewById(R.id.shop_name_detail);
		distanceView = (TextView) findViewById(R.id.distance);
		phoneImage = CommonUtils.applyTypeface(app.getIconFont(), getWindow().getDecorView(), R.id.phone_img);
		highOpinionView = (TextView) findViewById(R.id.high_opion);
		opinionNumView = (TextView) findViewById(R.id.opion_num);
		commentList = (DefineListView) findViewById(R.id.comment_list);

	}

	@Override
	public void onResult(int requestType, HashMap responseData)
	{
		// Type 0 is handled as the detail response and 1 as the claim response; other types are
		// ignored.
		if (requestType == 0)
		{
			// Reset first, so a response whose code is not "1" leaves detailData empty and the
			// views unchanged.
			detailData = new HashMap<String, String>();
			if (responseData.get("code").equals("1"))
			{
				detailData = (HashMap) responseData.get("data");
				// A missing or empty pic falls back to the bundled default image.
				if (detailData.get("pic") != null && !detailData.get("pic").toString().equals(""))
				{
					imageLoader.displayImage(shopImage, detailData.get("pic").toString());
				}
				else
				{
					shopImage.setImageResource(R.drawable.morentupian);
				}
				// Each field read here must be present: a missing key gives null, and toString
				// then throws NullPointerException.
				shopNameView.setText(detailData.get("name").toString());
				// star is parsed as a float, e.g. "4.5" fills four and a half stars; a non-numeric
				// value makes Float.valueOf throw NumberFormatException.
				shopRatingBar.setRating(Float.valueOf(detailData.get("star").toString()));
				saleView.setText(detailData.get("discount").toString());
				shopNameDetailView.setText(detailData.get("address").toString());
				// The shown distance comes from the response, not from the distance extra that was
				// sent.
				distanceView.setText(detailData.get("distance").toString());
				phone = detailData.get("phone").toString();
				highOpinionView.setText(detailData.get("feedback_rate").toString());
				// count gets the suffix 人评论, e.g. 12 becomes 12人评论.
				opinionNumView.setText(detailData.get("count").toString() + "人评论");

			}
		}
		else if (requestType == 1)
		{
			// For a claim response only the server msg is shown, whatever its code.
			Toast.makeText(ArroundDetailActivity.this, responseData.get("msg").toString(), 2000).show();
		}
	}

	@Override
	public void bindListeners()
	{
		backLayout.setOnClickListener(this);
		collectView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		getSaleView.setOnClickListener(this);
		phoneImage.setOnClickListener(this);

	}

	@Override
	public void initData()
	{
		imageLoader = new ImageLoader();
		// getExtras must not be null, so the launching intent has to carry extras under
		// shopNameKey, idKey and distanceKey.
		backNameView.setText(getIntent().getExtras().getString(shopNameKey));
		shopId = getIntent().getExtras().getString(idKey);
		distance = getIntent().getExtras().getString(distanceKey);
		detailRequest = new ActivityDetailParser();
		// Both parsers report to this activity, so onResult tells them apart by requestType.
		detailRequest.setCallback(this);
		exchangeRequest = new CouponReceiveParser();
		exchangeRequest.setCallback(this);
		exchangeParams = new RequestParams();

		requestParams = new RequestParams();
		requestParams.put("id", shopId);
		requestParams.put("distance", distance);
		System.out.println("周边活动详情参数=" + requestParams.toString());
		DialogRequestHelper.requestWithParamsAndDialog(ArroundDetailActivity.this, ApiUrls.sellerActivityDetailUrl, requestParams,
				detailRequest);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.detail_back:

			this.onBackPressed();
			break;
		case R.id.detail_collect:
			Toast.makeText(ArroundDetailActivity.this, "收藏", 2000).show();
			break;
		case R.id.show_more:
			Toast.makeText(ArroundDetailActivity.this, "更多", 2000).show();
			break;
		case R.id.get_sale:
			// The token is read from the login preferences at tap time, so it reflects the current
			// login.
			exchangeParams.put("token", PrefsUtils.getString(ArroundDetailActivity.this, "login", "token"));
			exchangeParams.put("aid", shopId);
			System.out.println("领取折扣参数=" + exchangeParams.toString());
			DialogRequestHelper.requestWithParamsAndDialog(ArroundDetailActivity.this, ApiUrls.userCouponUrl, exchangeParams,
					exchangeRequest);
			break;
		case R.id.phone_img:
			Toast.makeText(ArroundDetailActivity.this, "呼叫", 2000).show();
			break;

		default:
			break;
		}

	}

	/**
	 * Extra keys that callers must use when starting this activity; initData reads them back.
	 */
	public static String shopNameKey = "shop_name";
	public static String idKey = "id";
	public static String distanceKey="distance";

}
