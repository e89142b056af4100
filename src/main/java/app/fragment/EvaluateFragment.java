/*
 * Lists customer reviews of one seller. onAttach takes the seller id from the arguments and
 * inflates the layout before onCreateView returns it. loadData sends the review request with this
 * fragment as the parser's callback and gives the list an adapter at once, and onShopComments
 * replaces that adapter when a successful reply arrives.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_city.R;

import adapters.StoreEvaluateAdapter;

import app.response.ShopCommentParser;

import com.loopj.android.http.RequestParams;

import callback.ResponseCallbacks.ShopCommentCallback;

import net.jalvovia.DialogRequestHelper;

import app.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class EvaluateFragment extends BaseFragment implements
		OnClickListener, ShopCommentCallback {

	private View rootView;
	private Activity activity;
	private LayoutInflater inflater;

	private StoreEvaluateAdapter evaluateAdapter;
	public ArrayList evaluateItems = null;
	private RadioButton allButton, goodButton, mediumButton, badButton;
	private TextView storeTitle;
	private ListView evaluateList;
    private JSONObject jsonData;
    private ArrayList evaluateData=new ArrayList();
	private ShopCommentParser evaluateRequest;
	private RequestParams sellerParams;
	/**
	 * onAttach overwrites this with the "seller_id" argument, which is null if that key is
	 * missing.
	 */
	private String sellerId="113";

	public EvaluateFragment() {
	}

	/**
	 * Stores the id under "seller_id" for onAttach; the empty constructor sets no arguments, so
	 * such an instance needs them supplied before attaching.
	 */
	public EvaluateFragment(String id) {
		Bundle args = new Bundle();
		args.putString("seller_id", id);
		setArguments(args);
	}

	@Override
	public void onShopComments(HashMap response) {
		// The server message is shown for every reply, successful or not; only code "1" changes
		// the list.
		Toast.makeText(activity, "外卖评价列表" + response.get("msg").toString(), 2)
				.show();
		if (response.get("code").equals("1")) {

			// The reply's review list replaces evaluateData and gets a fresh adapter; on failure
			// the list keeps its previous adapter.
			evaluateData = ((ArrayList) response.get("data"));
			evaluateAdapter = new StoreEvaluateAdapter(activity,
					evaluateData);
			evaluateList.setAdapter(evaluateAdapter);
		}

	}

	@Override
	public void initViews() {
		storeTitle = (TextView) rootView.findViewById(R.id.store_zhengti);
		evaluateList = (ListView) rootView.findViewById(R.id.evaluatelist);
		allButton = (RadioButton) rootView.findViewById(R.id.evaluateall);
		goodButton = (RadioButton) rootView.findViewById(R.id.evaluategood);
		mediumButton = (RadioButton) rootView.findViewById(R.id.evaluatemedium);
		badButton = (RadioButton) rootView.findViewById(R.id.evaluatebad);
	}

	@Override
	public void setListeners() {

	}

	@Override
	public void loadData() {

		evaluateRequest = new ShopCommentParser();
		evaluateRequest.setCallback(this);
		sellerParams = new RequestParams();
		sellerParams.put("seller_id", sellerId);
		DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.sellerEvaluateUrl,
				sellerParams, evaluateRequest);

		// The adapter is set right after the request is sent, over the current evaluateData (an
		// empty list on first load), so the list has an adapter whether or not the reply has come
		// back.
		evaluateAdapter = new StoreEvaluateAdapter(activity,
				evaluateData);
		evaluateList.setAdapter(evaluateAdapter);
	}




	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		sellerId = getArguments().getString("seller_id");
		inflater = LayoutInflater.from(activity);
		rootView = inflater
				.inflate(R.layout.fragment_wmevaluate, null, false);

		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is built once in onAttach and reused; a view can have only one parent, so it is
		// detached from the old one before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}







}
