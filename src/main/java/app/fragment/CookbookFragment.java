/*
 * Shows a seller's menu as two lists, categories on the left and the goods of one category on the
 * right, plus a pop-up window anchored to a button. onAttach reads the seller id and the current
 * cart from the fragment arguments and inflates both the root and pop-up views. loadData requests
 * the categories; onCategories fills the left list and then requests the goods of the first
 * category, whose reply reaches onCartGoods through foodRequest. The same cart list reference goes
 * to the goods parser and to every goods adapter, and cart changes are reported outward through
 * refreshListener.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.example.palm_city.R;

import adapters.CartFoodAdapter;

import app.api.ApiUrls;
import app.response.CartGoodsParser;
import app.response.TakeoutCategoryParser;

import com.loopj.android.http.RequestParams;

import callback.ResponseCallbacks.CartGoodsCallback;
import callback.ResponseCallbacks.CartUpdateListener;
import callback.ResponseCallbacks.TakeoutCategoryCallback;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CookbookFragment extends BaseFragment implements OnClickListener,
		CartGoodsCallback, TakeoutCategoryCallback {

	private View rootView;
	Activity activity;
	private LayoutInflater inflater;

	private ListView leftList, rightList;

	/**
	 * cartList is the "shopcar" argument; the same reference is handed to foodRequest and to each
	 * CartFoodAdapter built in onCartGoods.
	 */
	ArrayList categoryList, foodList,cartList;
	private CartUpdateListener refreshListener;
	private CartFoodAdapter rightAdapter;
	private TakeoutCategoryParser menuRequest;
	CartGoodsParser foodRequest;

	PopupWindow popupWindow;
	private View popView;
	
	
	// PopupWindow相关
	LinearLayout popLayout;
	private RelativeLayout popButton;
	private ListView popList;

	private String sellerId = null;

	public CookbookFragment() {
	}

	/**
	 * Packs the "shopcar" list and the P_ID value into the arguments that onAttach reads back;
	 * data must hold P_ID, since it is converted with toString. The empty constructor sets no
	 * arguments, so such an instance needs them supplied before attaching.
	 */
	public CookbookFragment(HashMap data) {
		Bundle args = new Bundle();
		args.putSerializable("shopcar", (ArrayList)data.get("shopcar"));
		args.putString("P_ID", data.get("P_ID").toString());
		setArguments(args);
	}

	/**
	 * Setting the current adapter again makes the right list rebuild its rows from the shared
	 * lists; rightAdapter stays null until the first goods reply arrives.
	 */
	public void refreshFoodList() {
		rightList.setAdapter(rightAdapter);
	}
	
	

	/**
	 * The listener reaches a goods adapter only when onCartGoods builds it, so it must be set
	 * before goods arrive; onActivityResult also calls it directly, so it must be set by then.
	 */
	public void setRefreshListener(CartUpdateListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void onCategories(HashMap response) {
		// Any code other than "1" counts as failure: the server's msg is shown and neither list
		// changes.
		if (!response.get("code").equals("1")) {
			Toast.makeText(activity, response.get("msg").toString(), Toast.LENGTH_LONG)
					.show();
			return;
		} else {
			categoryList = (ArrayList) response.get("data");

			SimpleAdapter leftAdapter = new SimpleAdapter(activity,
					categoryList, R.layout.adapter_wmfoodcategory,
					new String[] { "class_name" }, new int[] { R.id.left_text });

			leftList.setAdapter(leftAdapter);
			// With no categories there is no first one to load, so no goods request is sent and
			// the right list keeps what it had.
			if (categoryList.isEmpty()) {
				return;
			}
			// The first category's class_id picks the goods shown initially; foodRequest already
			// exists because loadData creates it before sending the category request.
			RequestParams foodParams = new RequestParams();
			foodParams.put("cateid",
					((HashMap) categoryList.get(0)).get("class_id"));
			DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.cateGoodsListUrl,
					foodParams, foodRequest);
		}
	}

	@Override
	public void initViews() {
		popButton = (RelativeLayout) rootView.findViewById(R.id.popwindowbut);
		popList = (ListView) popView.findViewById(R.id.poplistview);
		leftList = (ListView) rootView.findViewById(R.id.cookbook_left_list);
		rightList = (ListView) rootView.findViewById(R.id.cookbook_right_list);
	}

	@Override
	public void onCartGoods(HashMap response) {
		// Each goods reply replaces the right list with a new adapter over the new goods and the
		// shared cart, attaching refreshListener again.
		foodList = (ArrayList) response.get("data");
		rightAdapter = new CartFoodAdapter(activity, foodList, cartList);
		rightAdapter.setUpdateListener(refreshListener);
		rightList.setAdapter(rightAdapter);
		
	}

	@Override
	public void setListeners() {
		
		popButton.setOnClickListener(this);
		
		leftList.setOnItemClickListener(new CategoryItemClickListener(this));

		rightList.setOnItemClickListener(new FoodItemClickListener(this));

	}

	@Override
	public void loadData() {
		// The goods parser is bound to the cart and this fragment here, before any request,
		// because onCategories later passes it as the handler of the goods request.
		foodRequest = new CartGoodsParser();
		foodRequest.bind(cartList, this);

		menuRequest = new TakeoutCategoryParser();
		menuRequest.setCallback(this);

		RequestParams params = new RequestParams();
		params.put("seller_id", sellerId);
		System.out.println("外卖商家菜单="+params.toString());

		DialogRequestHelper.requestWithParamsAndDialog(activity,ApiUrls.sellerCateListUrl, params,
				menuRequest);

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Coming back from another screen notifies the listener of a possible cart change and
		// rebinds the right list so its rows show the current cart.
		refreshListener.onCartChanged();
		rightList.setAdapter(rightAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		this.cartList = (ArrayList) getArguments().getSerializable("shopcar");
		this.sellerId = getArguments().getString("P_ID");
		inflater = LayoutInflater.from(activity);
		// Both views are inflated without a parent; the pop-up view is inflated once and reused by
		// each PopupWindow created in onClick.
		popView = inflater.inflate(R.layout.popup_wmstorelayout, null);
		rootView = inflater.inflate(R.layout.fragment_cookbook, null, false);


		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.popwindowbut:
			
			popLayout=(LinearLayout)popView.findViewById(R.id.poplayouthight);
			
			// A new window is made on every tap, as wide as the button and matching the parent's
			// height, and shown below the button; 0xb0000000 is a partly transparent black in
			// ARGB.
			popupWindow = new PopupWindow(popView,
					popButton.getWidth(),ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置popupWindow的动画
			popupWindow.setAnimationStyle(R.style.SotrePopupAnimation);

			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			
			popupWindow.showAsDropDown(popButton);
			
			
			popView.setOnTouchListener(new PopupTouchListener(this));
			
			break;
		
		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is created once in onAttach and returned on every onCreateView; a view can have
		// only one parent, so it is removed from the previous one first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}


}
