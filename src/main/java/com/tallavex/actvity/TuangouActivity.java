/*
 * Lists group-buy goods page by page and lets the user switch between a list view and a grid view
 * of them. initData sends the first request through a loading dialog, and replies come back to
 * onGroupGoodsLoaded, which appends their store_item rows to goodsList and advances pageNo.
 * Pulling the footer asks for the next page with parameter p. Both adapters read the same
 * goodsList, so an item click indexes it directly and opens Buy_details_Activity with that item's
 * goods_id.
 */
package com.tallavex.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.BaseActivity;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.PullToRefreshView;
import com.belraria.customview.PullToRefreshView.FooterRefreshListener;
import com.tallavex_citv.tools.CommonUtils;
import net.jalvovia.DialogRequestHelper;
import app.api.ApiUrls;
import callback.ResponseCallbacks.GroupListCallback;
import com.loopj.android.http.RequestParams;
import app.response.GroupGoodsListHandler;
import adapters.FoodItemAdapter;
import adapters.GroupBuyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**团购页面 */
public class TuangouActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener,GroupListCallback,FooterRefreshListener{
	/**列表界面模式（分栏/网格）切换图标*/
	private TextView subfieldText;
	/**搜索图标*/
	private TextView searchText;
	/**列表控件*/
	private ListView listView;
	/**网格控件*/
	private GridView gridView;
	private PullToRefreshView refreshView;
	/**返回键(标题段)*/
	private LinearLayout backLayout;
	/**内容面板*/
	private LinearLayout contentLayout;
	/**加载中动画控件*/
	private ImageView loadingImage;
	/**加载页面按钮的父布局*/
	private RelativeLayout loadingLayout;
	/**地址*/
	private LinearLayout addressLayout;
	/**分类*/
	private LinearLayout foodStyleLayout;
	/**综合排序*/
	private LinearLayout sortLayout;
	/**标题*/
	private TextView titleBackView;
	/**当前是否为列表模式*/
	private Boolean isListMode = false;
	/**当前页*/
	private int pageNo = 1;
	/**是否有更多内容*/
	private Boolean hasMore = true;
	/**商品列表*/
	private ArrayList goodsList;
	/**商品列表适配器（分栏）*/
	private GroupBuyAdapter listAdapter;
	/**商品列表适配器（网格）*/
	private FoodItemAdapter gridAdapter = null;
	/**应用Application*/
	private MyApplication app = null;
	/**数据加载响应*/
	private GroupGoodsListHandler dataCallback;
	/**通用Intent*/
	private Intent intent;
	
	private void refreshComplete() {
		refreshView.onRefreshComplete();
	}

	@Override
	public void initViews() {
		refreshView = (PullToRefreshView) findViewById(R.id.gridviewPullToRefreshView);
		addressLayout = (LinearLayout) findViewById(R.id.address);
		foodStyleLayout = (LinearLayout) findViewById(R.id.foodstyle);
		sortLayout = (LinearLayout) findViewById(R.id.sortord);
		titleBackView = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.tg_back_img);
		subfieldText = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.subfield);
		searchText = CommonUtils.applyTypeface(app.getIconFont(),
				getWindow().getDecorView(), R.id.tgsearch);
		listView = (ListView) findViewById(R.id.tg_list);
		gridView = (GridView) findViewById(R.id.tggridview);
		backLayout = (LinearLayout) findViewById(R.id.msg_back);
		contentLayout = (LinearLayout) findViewById(R.id.layoutview);
		loadingImage = (ImageView) findViewById(R.id.imageLoding);
		loadingLayout = (RelativeLayout) findViewById(R.id.loaderwhite);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// hasMore becomes false only after a reply with code -1, so one such reply stops further
		// paging.
		if (hasMore) {
			RequestParams params = new RequestParams();
			// pageNo already names the next page: after the first reply it is 2, so the first
			// footer pull posts p=2.
			params.put("p", String.valueOf(pageNo));
			DialogRequestHelper.requestWithParamsAndDialog(this, ApiUrls.tuanListAltUrl, params, dataCallback);
		} else {
			Toast.makeText(TuangouActivity.this, "没有数据了", 20).show();
			refreshView.onRefreshComplete();
		}
	}
	@Override
	public void onGroupGoodsLoaded(HashMap data) {
		// Any code other than -1 counts as success, even with an empty store_item list, which
		// still advances pageNo.
		if (!data.get("code").equals("-1")) {
			LoadingDialog loadingDialog = LoadingDialog.create(
					TuangouActivity.this, loadingImage, contentLayout);
			loadingDialog.dismiss();
			ArrayList goodsItemList = (ArrayList)data.get("store_item");
			for (int i = 0; i < goodsItemList.size(); i++) {
				goodsList.add((HashMap) goodsItemList.get(i));
			}
			// The list adapter is created only for the first page and refreshed after that, since
			// later pages extend the same goodsList.
			if (pageNo == 1) {
				listAdapter = new GroupBuyAdapter(TuangouActivity.this, goodsList);
				listView.setAdapter(listAdapter);
			} else {
				listAdapter.notifyDataSetChanged();
			}
			// gridAdapter was built over goodsList in initData, so refreshing it is enough on
			// every page.
			gridAdapter.notifyDataSetChanged();
			hasMore = true;
			pageNo++;
		} else {
			hasMore = false;
		}
		// Recomputed from what is actually visible, so the next toggle of subfield matches the
		// screen.
		isListMode = listView.getVisibility() == View.VISIBLE;
		refreshView.onRefreshComplete();
		refreshComplete();
	}
	@Override
	public void bindListeners() {
		refreshView.setOnFooterRefreshListener(this);
		subfieldText.setOnClickListener(this);
		searchText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
		loadingLayout.setOnClickListener(this);
	}

	@Override
	public void initData() {
		goodsList = new ArrayList();
		// Both adapters wrap this one list, and goodsList must exist before the first reply
		// appends to it.
		gridAdapter = new FoodItemAdapter(goodsList,TuangouActivity.this);
		dataCallback = new GroupGoodsListHandler();
		dataCallback.setListener(this);
		// The first request carries no p parameter and is shown over the loading image and the
		// content panel.
		DialogRequestHelper.requestOnDialog(LoadingDialog.create(TuangouActivity.this, loadingImage, contentLayout),
				ApiUrls.tuanListAltUrl, dataCallback);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_back:
			onBackPressed();
			break;
		case R.id.loaderwhite:
			// Tapping the loading area repeats the first request with the same handler.
			DialogRequestHelper.requestOnDialog(LoadingDialog.create(TuangouActivity.this, loadingImage, contentLayout),
					ApiUrls.tuanListAltUrl, dataCallback);
			break;
		case R.id.subfield:
			// In list mode the icon switches to grid, and the other way round; the other view is
			// hidden and the adapter is attached on each switch.
			if (isListMode) {
				subfieldText.setText(getResources().getString(R.string.gridimg));
				gridView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				gridView.setAdapter(gridAdapter);
				isListMode = false;
			} else {
				subfieldText.setText(getResources().getString(R.string.listimg));
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				listView.setAdapter(listAdapter);
				isListMode = true;
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tuangou);
		app = (MyApplication) getApplication();
		// app is assigned before the superclass onCreate because initViews reads
		// app.getIconFont().
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(TuangouActivity.this, Buy_details_Activity.class);
	    System.out.println("团购商品Id=="+(String)((HashMap) goodsList.get(position)).get("goods_id")+"    "+"位置=="+position);
	    // position indexes goodsList directly, which matches both views because their adapters
	    // share that list in the same order.
	    intent.putExtra("goods_id", (String)((HashMap) goodsList.get(position)).get("goods_id"));
	    startActivity(intent);
		
	}
}
