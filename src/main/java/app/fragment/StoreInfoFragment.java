/*
 * Shows a seller's details: name, address, picture and icon-font labels. onAttach reads the seller
 * id, inflates the layout and loads the icon font from assets, and initViews looks up the views
 * and applies that font, so it relies on onAttach having run. loadData creates the image loader
 * and sends the info request with this fragment as callback, and onShopInfo fills the views from
 * the reply.
 */
package app.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.palm_city.R;

import app.api.ApiUrls;
import app.response.ShopInfoParser;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import callback.ResponseCallbacks.ShopInfoCallback;

import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;

import net.jalvovia.DialogRequestHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StoreInfoFragment extends BaseFragment implements
		OnClickListener, ShopInfoCallback {

	private View rootView;
	private Activity activity;
	private LayoutInflater inflater;
	public HashMap storeData;
	private TextView nameText,timeText,addressText,contentText;

	private RequestParams sellerParams;
	private AsyncHttpClient httpClient=new AsyncHttpClient();
	private ShopInfoParser storeRequest;
	/**
	 * telephone stays null until a successful onShopInfo stores the "tel" value.
	 */
	private String sellerId,telephone=null;
	private ImageLoader imageLoader;
	private RelativeLayout cardLayout;
	private ImageView storeImage;
	private TextView watchIcon,carIcon,addressIcon,storeImgIcon,extraText;
	private Typeface iconTypeface;



	public StoreInfoFragment(){
	}

	/**
	 * Stores the id under "seller_id" for onAttach; the empty constructor sets no arguments, so
	 * such an instance needs them supplied before attaching.
	 */
	public StoreInfoFragment(String id){
		Bundle args = new Bundle();
		args.putString("seller_id", id);
		setArguments(args);
	}

	private String digitsOnly(String text) {
		Pattern numberOnly = Pattern.compile("[^0-9]");
		Matcher m = numberOnly.matcher(text);
		text = m.replaceAll("").trim();
		return text;
	}

	@Override
	public void onShopInfo(HashMap response) {
		// Only code "1" updates the views; name, address, tel and pic are read from the top level
		// of the reply and converted with toString, so each must be present.
		if (response.get("code").equals("1")) {
			nameText.setText(response.get("name").toString());
			addressText.setText(response.get("address").toString());
			telephone=response.get("tel").toString();
			// imageLoader is created in loadData before the request goes out, so it exists when
			// this reply arrives; the "pic" string is what it loads into storeImage.
			imageLoader.displayImage(storeImage,response.get("pic").toString());
		}

	}

	@Override
	public void initViews() {
		contentText=(TextView)rootView.findViewById(R.id.content);
		nameText=(TextView)rootView.findViewById(R.id.storename);
		timeText=(TextView)rootView.findViewById(R.id.time);
		addressText=(TextView)rootView.findViewById(R.id.address);
		storeImage = (ImageView)rootView.findViewById(R.id.storeimage);
		// Each icon view is obtained through CommonUtils together with iconTypeface, which is only
		// set in onAttach.
		watchIcon=CommonUtils.applyTypeface(iconTypeface,rootView,R.id.watchimg);
		addressIcon=CommonUtils.applyTypeface(iconTypeface,rootView,R.id.addressimg);
		carIcon=CommonUtils.applyTypeface(iconTypeface,rootView,R.id.deliverycar);
		storeImgIcon=CommonUtils.applyTypeface(iconTypeface,rootView,R.id.storeimg);

	}

	@Override
	public void setListeners() {
	}

	@Override
	public void loadData() {
		imageLoader = new ImageLoader();
		
		sellerParams = new RequestParams();
		storeRequest = new ShopInfoParser();
		storeRequest.setCallback(this);
		sellerParams.put("seller_id",sellerId);
		DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.sellerInfoUrl,
				sellerParams, storeRequest);
		
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		sellerId = getArguments().getString("seller_id");
		inflater = LayoutInflater.from(activity);
		rootView = inflater
				.inflate(R.layout.fragment_wmstoreinfo, null, false);
        // The font is loaded from the "iconfont/iconfont.ttf" asset once per attach and shared by
        // all icon views in initViews.
        iconTypeface = Typeface.createFromAsset(this.activity
                .getAssets(), "iconfont/iconfont.ttf");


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
