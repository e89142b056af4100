/*
 * Shows one shop's detail page: a picture flipper, the shop name and intro, and a grid of goods
 * fetched page by page from the goods list endpoint. initData sizes the flipper, creates the
 * shared goods list and response handler, and requests page 1 with a loading dialog. Pulling the
 * grid footer requests the next page without a dialog. Every response lands in onShopDetailLoaded,
 * which appends goods to the same list the adapter wraps, fills the header only for page 1, and
 * advances pageIndex on success. Tapping a goods cell opens its buy page with ids read from that
 * list.
 */
package com.example.palm_citv;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.loopj.android.http.RequestParams;

import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.MyGridView;
import com.belraria.customview.PullToRefreshView;
import com.belraria.customview.PullToRefreshView.FooterRefreshListener;
import com.tallavex.actvity.Buy_details_Activity;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;

import app.api.ApiUrls;

import callback.ResponseCallbacks.ShopDataCallback;

import app.prize.Logger;

import adapters.FoodItemAdapter;

import app.response.ShopDetailHandler;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商铺详情
 */
public class StoreInfoActivity extends BaseActivity implements
		OnClickListener,OnItemClickListener,ShopDataCallback, FooterRefreshListener{
	/**
	 * Created once, on page 1, over goodsList itself, so later pages only need
	 * notifyDataSetChanged.
	 */
	private FoodItemAdapter adapter = null;
	private ShopDetailHandler request = null;
	private TextView titleBackView,detailText,storeName;
	private MyGridView gridView;
	private PullToRefreshView refreshView;
	private LinearLayout backLayout,contentLayout;
	private RelativeLayout loaderLayout;
	private ImageView loadingImage;
	/**
	 * Holds every goods map received so far, in page order; grid positions index straight into it.
	 */
	private ArrayList goodsList = null;// 存放菜单
	private MyApplication app;
	private ImageLoader imageLoader;
	private ViewFlipper imageFlipper;
	private LinearLayout emptyLayout;
	private String shopId = null;
	private DisplayMetrics metrics = null;
    private Intent buyIntent;
    /**
     * Page number sent as "p" in the next request; it grows only after a successful response, so a
     * failed page is requested again.
     */
    private int pageIndex=1;
    private RequestParams params;

	/**
	 * Adds one image per JSON object's "pic" URL to the flipper, each as wide as the screen; an
	 * entry that fails to parse is skipped while the rest still load. Needs metrics, which
	 * initData sets, before it runs.
	 */
	private void  loadPics(JSONArray picUrls){
		ViewGroup.LayoutParams lp =  new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.FILL_PARENT);//宽高
		for (int i = 0; i < picUrls.length(); i++) {
			try{
				ImageView img = new ImageView(this);
				imageLoader.displayImage(img, picUrls.getJSONObject(i).getString("pic"));
				imageFlipper.addView(img, lp);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		// With zero or one picture there is nothing to flip to, so automatic flipping is stopped.
		if (picUrls.length() <= 1) {
			imageFlipper.stopFlipping();
		}
	
	}
	
	final void stopRefresh(){
		refreshView.onFooterRefreshComplete();
	}
	@Override
	public void initViews() {
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(), this
				.getWindow().getDecorView(), R.id.title_back_img);
		backLayout = (LinearLayout) findViewById(R.id.back);
		detailText = (TextView) findViewById(R.id.detail);
		gridView = (MyGridView) findViewById(R.id.tggridview);
		refreshView = (PullToRefreshView) findViewById(R.id.gridviewPullToRefreshView);
		contentLayout = (LinearLayout) findViewById(R.id.layoutview);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		loaderLayout = (RelativeLayout) findViewById(R.id.loaderwhite);
		storeName = (TextView) findViewById(R.id.storename);
		imageFlipper = (ViewFlipper) findViewById(R.id.storeimg);
	}

	  @Override
	    public void onFooterRefresh(PullToRefreshView view) {
	    	// Builds fresh params for the current pageIndex; no dialog is passed, so the next page
	    	// loads silently under the grid. Example: after page 1 succeeded pageIndex is 2, so
	    	// this sends p=2.
	    	params = new RequestParams();
	    	params.put("shop_id",shopId);
			params.put("p",String.valueOf(pageIndex));
			DialogRequestHelper.requestOnDialogWithParams(null,
					ApiUrls.goodsListUrl, params, request);
	    	// Closes the footer indicator after one second whatever the network does, so it never
	    	// stays open on a slow or failed request; onShopDetailLoaded closes it too.
	    	contentLayout.postDelayed(new Runnable() {

		    	@Override
		    	public void run() {
		    		stopRefresh();
		       }
	    	}, 1000);
	}
	@Override
	public void onShopDetailLoaded(HashMap response) {
		// The loading dialog is dismissed on any response, failures included.
		LoadingDialog.obtain(this, loadingImage, contentLayout).dismiss();
		// Only code "1" counts as success; anything else leaves the list, the page number and the
		// retry tap unchanged.
		if(response.get("code").equals("1")){
			final ArrayList pageGoods = (ArrayList) response.get("goodsdata");
			if (pageGoods.size() > 0) {
				for (int j = 0; j < pageGoods.size(); j++) {
					goodsList.add(pageGoods.get(j));
			}
			}
			// Header fields and the adapter are set only from the first page's response; later
			// pages only grow the list.
			if(pageIndex==1){
				// 商铺主要信息
				loadPics((JSONArray)response.get("pic"));
				detailText.setText(response.get("intro").toString());
				storeName.setText(response.get("name").toString());
				adapter = new FoodItemAdapter(goodsList, this);
				gridView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			// After the first success the white loader overlay no longer retries on tap.
			loaderLayout.setOnClickListener(null);	
			pageIndex++;
		}
		stopRefresh();
	}

	@Override
	public void bindListeners() {
		backLayout.setOnClickListener(this);
		loaderLayout.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		refreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void initData() {
		// Screen size feeds both the flipper height here and the image width in loadPics. Example:
		// a 1080 by 1920 screen gives a 1080 by 640 flipper.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams
				(metrics.widthPixels, metrics.heightPixels / 3); // 宽高
		imageFlipper.setLayoutParams(lp);
		imageFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		  // Must exist before any response arrives, since onShopDetailLoaded appends into it.
		  goodsList=new ArrayList();
		  imageLoader=new ImageLoader();
		  request=new ShopDetailHandler();
		  request.setListener(this);	
		  params=new RequestParams();
		  System.out.println("进入商铺详情");
		// Without an intent the params carry no shop_id or page.
		if(getIntent()!=null){
			shopId=getIntent().getStringExtra("shop_id");
			params.put("shop_id",shopId);
			params.put("p",String.valueOf(pageIndex));
			Logger.log("商铺详情参数=="+params.toString());
		}
		DialogRequestHelper.requestOnDialogWithParams(
				LoadingDialog.obtain(this, loadingImage, contentLayout),
				ApiUrls.goodsListUrl, params, request);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		// Retries with the params of the last request sent, which after a footer pull are those of
		// that page.
		case R.id.loaderwhite:
			DialogRequestHelper.requestOnDialogWithParams(
					LoadingDialog.obtain(this, loadingImage, contentLayout),
					ApiUrls.goodsListUrl, params, request);
			break;	
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and app are set before super.onCreate; initViews looks up views in this
		// layout and reads app's icon font, so both must be ready before it runs.
		this.setContentView(R.layout.activity_storeinfo);
		app = (MyApplication) this.getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Goods ids come from the map at the clicked position in goodsList, the adapter's own
		// list; isfrompromotion is always false from this screen.
		buyIntent=new Intent(this,Buy_details_Activity.class);
		buyIntent.putExtra("shop_id", (String)((HashMap)goodsList.get(position)).get("shop_id"));
		buyIntent.putExtra("goods_id", (String)((HashMap)goodsList.get(position)).get("goods_id"));
		buyIntent.putExtra("isfrompromotion", false);
		startActivity(buyIntent);
		
		
	}

}
