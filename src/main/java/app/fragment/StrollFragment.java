/*
 * Builds the stroll screen: a random set of shops, one featured joke, recommended apps, a weather
 * line, an ad frame and buttons that open other screens. loadData starts a chain of requests: the
 * shop reply in onShopListLoaded triggers the joke request, and the joke reply in onJokesLoaded
 * triggers the app recommendation request, whose reply closes the loading dialog. Three boolean
 * flags record which replies have arrived; the exchange buttons send a new request only while
 * their flag is true and clear it at once, so taps while a request is pending send nothing.
 * Weather is fetched on its own through ApiStoreSDK using the city saved in PreferenceStore.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;
import com.example.palm_citv.AppInfoWebActivity;
import com.example.palm_citv.AppListActivity;
import com.example.palm_citv.JokeDetailActivity;
import com.example.palm_citv.JokeMoreActivity;
import com.example.palm_citv.PublishJokeActivity;
import com.example.palm_citv.StoreInfoActivity;
import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.belraria.customview.MyFramLayout;
import com.tallavex.actvity.HotSearchActivity;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.TuangouActivity;
import com.tallavex.actvity.WaimaiActivity;
import com.tallavex_citv.tools.LoginHelper;
import com.tallavex_citv.tools.CommonUtils;

import adapters.AppGridAdapter;
import adapters.ShopGridAdapter;

import app.api.ApiUrls;
import app.response.AppRecommendParser;
import app.response.JokeListParser;
import app.response.ShopListParser;

import com.loopj.android.http.RequestParams;

import callback.ResponseCallbacks.JokeCallback;
import callback.ResponseCallbacks.AppRecommendCallback;
import callback.ResponseCallbacks.ShopListCallback;

import app.prize.Logger;
import app.prize.PreferenceStore;

import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逛逛页面
 */
public class StrollFragment extends BaseFragment implements
        OnClickListener, OnItemClickListener, AppRecommendCallback,
		ShopListCallback,JokeCallback {

	private View rootView;
	private Activity activity;
	private LayoutInflater inflater;

	private GridView appGrid;
	private AppGridAdapter appAdapter;
	/**
	 * Backs appAdapter; onItemClick reads the url and name of the tapped entry from it by
	 * position.
	 */
	private ArrayList appList;

	private GridView sellerGrid;
    private ShopGridAdapter sellerAdapter;
    /**
     * Replaced by each successful shop reply and backing sellerGrid; loadSellers only sends a
     * request while it is empty, which is why the reload path clears it first.
     */
    private ArrayList storeList;
    private ArrayList jokeList;
    /**
     * Id of the joke on screen, passed to the detail screen when the joke text is tapped; null
     * until a joke reply succeeds.
     */
    private String jokeId;

    private TextView jokeContent;

    private TextView sellerMore, sellerExchange;
	private TextView jokeMore, jokeExchange;
    private TextView appExchangeView,appMoreView;

    private JokeListParser jokeRequest;
    private AppRecommendParser recommendRequest;
    private ShopListParser sellerRequest;
	private RequestParams sellerParams;

	private RelativeLayout publishLayout;

    private Intent intent;
	private Typeface iconTypeface;

	private ImageView loadingImage;
    private LinearLayout strollLayout;

	private TextView editImg,searchImg;
	TextView weatherText,tempText;
	EditText searchEdit;
    private ArrayList adItems = new ArrayList();
    private RequestParams adParams;

    private MyFramLayout adFrame;
    private RelativeLayout wifiNumLayout;
    /**
     * Overwritten by loadWeather from PreferenceStore before any weather request is sent.
     */
    private String cityName="南阳";


	// 请求完成标志，防止重复请求
	private boolean sellerLoaded = false, jokeLoaded = false,appLoaded=false;

	/**
	 * Requests shops only when storeList is empty, as on first load (loadData sets a new empty
	 * list) or after the loading image clears it; otherwise nothing happens. It sends the saved
	 * area_id with type "rand", and the reply reaches onShopListLoaded through sellerRequest.
	 */
	public void loadSellers() {
        if(storeList.size()==0){
            sellerParams = new RequestParams();
            sellerParams.put("area_id",
                    PreferenceStore.getInstance(activity)
                            .get("area_id")
                            .toString());
            sellerParams.put("type", "rand");
            System.out.println("商铺列表参数="+sellerParams.toString());
            DialogRequestHelper.requestOnDialogWithParams(LoadingDialog.obtain(activity,loadingImage,strollLayout),
                    ApiUrls.shopListUrl, sellerParams,
                    sellerRequest);
        }



	}

	// 应用推荐请求完成的回调
	@Override
	public void onAppRecommend(HashMap response) {
		// Only code "1" replaces the app grid and closes the loading dialog built for the same
		// image and layout loadSellers uses; appLoaded is set either way, so the app exchange
		// button works again after a failed reply.
		if (response.get("code").equals("1")) {

           appList = (ArrayList)response.get("data");
            appAdapter = new AppGridAdapter(activity,appList);
            appGrid.setAdapter(appAdapter);
            LoadingDialog.obtain(activity,loadingImage,strollLayout).dismiss();
		}
        appLoaded=true;
	}

	@Override
	public void initViews() {
        editImg = CommonUtils.applyTypeface(iconTypeface,
                rootView, R.id.editImg);
		appGrid = (GridView) rootView.findViewById(R.id.app_gridview);
		sellerGrid = (GridView) rootView.findViewById(R.id.seller_gridview);
		sellerMore = (TextView) rootView.findViewById(R.id.seller_more);
		sellerExchange = (TextView) rootView
				.findViewById(R.id.seller_exchange);
		jokeContent = (TextView) rootView.findViewById(R.id.joke_content);
		jokeMore = (TextView) rootView.findViewById(R.id.joke_more);
        appExchangeView = (TextView) rootView
                .findViewById(R.id.app_exchange);
        appMoreView = (TextView) rootView
                .findViewById(R.id.app_more);
		jokeExchange = (TextView) rootView.findViewById(R.id.joke_exchange);
        publishLayout = (RelativeLayout) rootView.findViewById(R.id.Relapublish);
		loadingImage = (ImageView) rootView.findViewById(R.id.imageLoding);
        strollLayout = (LinearLayout) rootView.findViewById(R.id.strolllayoutview);
        weatherText = (TextView) rootView.findViewById(R.id.weather_txt);
        tempText = (TextView) rootView.findViewById(R.id.temp_txt);
        searchImg = (TextView) rootView.findViewById(R.id.search_img);
        searchImg.setTypeface(iconTypeface);
        searchEdit = (EditText) rootView.findViewById(R.id.seach_edit);
        wifiNumLayout = (RelativeLayout) rootView.findViewById(R.id.Rela_wifi_num);
        adFrame = (MyFramLayout) rootView.findViewById(R.id.myframlayout);
	}

    @Override
    public void onShopListLoaded(HashMap response) {
        if (response.get("code").equals("1")) {

            // Shops are read from the "store_item" key, not "data" as in the other replies; each
            // success gives the grid a new adapter over the new list.
            storeList = (ArrayList) response.get("store_item");
           sellerAdapter = new ShopGridAdapter(activity,
                    storeList,false);
            sellerGrid.setAdapter(sellerAdapter);
        }
        // Jokes are requested only while jokeLoaded is false, which holds during the first chain
        // and after a reload; a seller exchange reply finds it true and stops here.
        if (!jokeLoaded) {
            // A new parser is made for each chained request, with this fragment as its callback;
            // joke_exchange later reuses the last one.
            jokeRequest = new JokeListParser();
            jokeRequest.setCallback(this);

            System.out.println("开始请求笑话");
            DialogRequestHelper.requestWithDialog(null,
                    ApiUrls.jokeHomeUrl, jokeRequest);
        }
        sellerLoaded = true;
    }

	// 热门笑话请求完成的回调
	@Override
	public void onJokesLoaded(HashMap response) {
		System.out.println("一个笑话请求完成");
		if (response.get("code").equals("1")) {
			// Only the first joke is shown, and its id is kept for the detail screen.
			jokeList = (ArrayList) response.get("data");
			jokeContent.setText((CharSequence) ((HashMap) jokeList.get(0))
					.get("content"));
			jokeId=(String) ((HashMap) jokeList.get(0)).get("id");

		}

        // After a joke exchange appLoaded is already true, so apps are only requested here during
        // the first chain or after a reload.
        if(!appLoaded){
            DialogRequestHelper.requestWithDialog(null,ApiUrls.storeChangeUrl,
                    recommendRequest);
        }

		jokeLoaded = true;
	}

	@Override
	public void setListeners() {
		sellerMore.setOnClickListener(this);
		rootView.findViewById(R.id.stroll_tg).setOnClickListener(this);
		sellerExchange.setOnClickListener(this);
		jokeMore.setOnClickListener(this);
        jokeExchange.setOnClickListener(this);
        appExchangeView.setOnClickListener(this);
        appMoreView.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
		loadingImage.setOnClickListener(this);
		jokeContent.setOnClickListener(this);
		// sellerRequest is created in loadData, so this call requires loadData to have run first
		// and must happen before the first shop reply is handled.
		sellerRequest.setCallback(this);
		appGrid.setOnItemClickListener(this);
		sellerGrid.setOnItemClickListener(this);

        searchEdit.setOnClickListener(this);
        searchEdit.setOnTouchListener(new SearchTouchListener(this));
	}

	@Override
	public void loadData() {
        wifiNumLayout.setVisibility(View.GONE);
        // storeList and sellerRequest must exist before loadSellers reads them, and
        // recommendRequest must be bound before the chain reaches onJokesLoaded.
        storeList = new ArrayList();
		sellerRequest = new ShopListParser();
        recommendRequest=new AppRecommendParser();
        recommendRequest.bind(this,"recommend");

		loadSellers();
        loadWeather();

        adParams=new RequestParams();
        adParams.put("id", "3");
        // area_id is read from PreferenceStore the same way as for the shop request, so ads and
        // shops use the same saved area.
        adParams.put("area_id",
                PreferenceStore.getInstance(activity)
                        .get("area_id")
                        .toString());
        Logger.debug("逛逛广告参数="+adParams.toString());
        adFrame.setup(ApiUrls.mediaInitUrl,adParams,activity,7);
	}



    /**
     * Drops the last character of a non-empty stored city, e.g. a five-character value becomes its
     * first four characters; an empty value is sent unchanged. The reply callback updates the
     * temperature and weather views.
     */
    public void loadWeather(){
        cityName = PreferenceStore.getInstance(getActivity()).get("city")
                .toString();
        if (!cityName.equals("")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }

        Parameters parameters = new Parameters();
        parameters.put("cityname", cityName);
        ApiStoreSDK.execute("http://apis.baidu.com/apistore/weatherservice/cityname",
                "GET", parameters, new ApiCallBack() {

                    @Override
                    public void onSuccess(int status, String responseString) {

                        try {
                            JSONObject jsonO = new JSONObject(responseString);
                            String errNum = (String) jsonO.get("errNum");
                            // Only errNum "0" updates the views, from the first entry of retData;
                            // a temp of 25 is shown as "25℃". A JSON error is printed and leaves
                            // the views as they were, and onError does nothing.
                            if (errNum.equals("0")) {
                                JSONObject retObject = (JSONObject) jsonO
                                        .getJSONArray("retData").get(0);
                                tempText.setText(retObject.get("temp") + "\u2103");
                                weatherText.setText("天气：" + retObject.get("weather"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(int status, String responseString,
                                        Exception e) {

                    }
                });
    }



	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// Views are inflated and the icon font loaded here, before initViews needs both.
		rootView = inflater.inflate(R.layout.fragment_stroll, null, false);
        iconTypeface = Typeface.createFromAsset(this.activity
                .getAssets(), "iconfont/iconfont.ttf");

		super.onAttach(activity);
	}


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.seach_edit:
                // Opens the search screen with a fade in and fade out instead of the default
                // transition.
                Intent searchIntent=new Intent(getActivity(), HotSearchActivity.class);
                startActivity(searchIntent);
                getActivity().overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.imageLoding:
                // Clearing all three flags and storeList makes the whole chain run again:
                // loadSellers passes its empty check, and the shop and joke replies then find
                // jokeLoaded and appLoaded false.
                sellerLoaded = false;
                jokeLoaded = false;
                appLoaded=false;
                storeList.clear();
                loadSellers();
            case R.id.app_exchange:
                // Guarded by appLoaded: a first tap sends the request and clears the flag, so a
                // second tap before onAppRecommend sets it again sends nothing.
                if(appLoaded) {
                    DialogRequestHelper.requestWithDialog(activity,ApiUrls.storeChangeUrl,
                            recommendRequest);
                }
                appLoaded=false;

                break;
			case R.id.joke_content:


				intent = new Intent(activity, JokeDetailActivity.class);
				intent.putExtra("id", jokeId);
				startActivity(intent);
				break;
			case R.id.Relapublish:
                // Publishing needs a logged-in user; otherwise the login screen opens instead.
                if (LoginHelper.isLoggedIn(activity)) {
                    intent = new Intent(activity, PublishJokeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }

				break;


			case R.id.app_more:
                intent = new Intent(activity, AppListActivity.class);
                startActivity(intent);
				break;
			case R.id.seller_exchange:


				// Same guard as app_exchange; the reply replaces storeList directly without
				// loadSellers' empty check, and onShopListLoaded sets sellerLoaded again.
				if (sellerLoaded) {
					sellerParams = new RequestParams();
					sellerParams.put("area_id",
                            PreferenceStore.getInstance(activity)
                                    .get("area_id").toString());
					sellerParams.put("type", "rand");
                    System.out.println("商铺换一换参数="+sellerParams.toString());
					DialogRequestHelper.requestWithParamsAndDialog(activity, ApiUrls.shopListUrl,
                            sellerParams, sellerRequest);
				}
				sellerLoaded = false;
				break;
			case R.id.seller_more:
				intent = new Intent(activity, WaimaiActivity.class);
				activity.startActivity(intent);

				break;
			case R.id.stroll_tg:
				intent = new Intent(activity, TuangouActivity.class);
				startActivity(intent);
				break;
			case R.id.joke_exchange:


				// Same guard pattern, reusing the joke parser created in onShopListLoaded.
				if (jokeLoaded) {
					DialogRequestHelper.requestWithDialog(activity,ApiUrls.jokeHomeUrl,
                            jokeRequest);
				}
				jokeLoaded = false;
				break;
			case R.id.joke_more:
				intent = new Intent(activity, JokeMoreActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is reused across view creations; every child of its old parent is cleared, not
		// just rootView, so it has no parent when returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Dispatches on the grid that was tapped; position indexes appList or storeList, the same
        // lists the two adapters were built from.
        switch (parent.getId()) {
            case R.id.app_gridview:
                intent = new Intent(activity,AppInfoWebActivity.class);
                intent.putExtra("url",
                        ((HashMap)appList.get(position)).get("url").toString());
                intent.putExtra("appname",
                        ((HashMap)appList.get(position)).get("name").toString());
                startActivity(intent);
                break;
            case R.id.seller_gridview:
                intent=new Intent(activity,StoreInfoActivity.class);
                // The tapped shop's shop_id is passed to the store screen, cast to String, so it
                // must be a string in the reply.
                intent.putExtra("shop_id", (String)((HashMap)storeList.get(position)).get("shop_id"));
                System.out.println("商铺id="+((HashMap)storeList.get(position)).get("shop_id"));

                activity.startActivity(intent);
                break;
            default:
                break;
        }

    }




}
