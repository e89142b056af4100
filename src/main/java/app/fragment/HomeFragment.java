/*
 * Hosts the home page: a header with store and city counters and a media frame, above a child area
 * switched by four radio tabs. onAttach inflates and caches the root view and loads the icon font,
 * and loadData adds FlashSaleFragment as the first child and sets up the media frame with the
 * stored area_id. Each tab creates its child fragment at most once, hides the current child and
 * adds or shows the target. The tab also records that child as refreshListener, and a pull refresh
 * hands it to MyApplication and posts an empty map. The header views live in public static fields,
 * which onDestroy clears.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.MyFramLayout;
import com.belraria.customview.MyLinearLayout;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.PrefsUtils;

import app.api.ApiUrls;

import com.loopj.android.http.RequestParams;
import app.prize.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * HomeFragment extends BaseFragment
 * 首页fragment
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, MyLinearLayout.RefreshListener {

    /**
     * Static, so any class can reach these views; they are set in initViews and nulled in
     * onDestroy.
     */
    public static ImageView storeImage;
    public static TextView storeNumText;
    public static TextView cityNumText;
    public static TextView storeNameText;
    public static RelativeLayout wifiNumLayout;
    /**
     * The visible child, which switchFragment compares against and hides when switching.
     */
    private Fragment currentFragment;
    private FlashSaleFragment flashSaleFragment;
    private NearbyActivityFragment eventFragment;
    private NearbyPeopleFragment peopleFragment;
    private ArroundWifiFragment hotFragment;
    private View rootView;
    private RequestParams params;
    private LayoutInflater inflater;
    private Activity activity;
    private RadioButton flashSaleTab;
    private RadioButton activityTab;
    private RadioButton peopleTab;
    private RadioButton hotTab;
    private TextView userNumText;
    private TextView cityTotalText;
    private Typeface iconFont;
    private ArrayList items;
    private Intent intent;
    private TextView[] textViews;
    private int selectedIndex;
    private FrameLayout fragmentContainer;
    private MyFramLayout myFrameLayout;
    MyLinearLayout refreshLayout;
    /**
     * The child that receives pull refreshes; every tab fragment assigned here must implement
     * OnStateChangeListener.
     */
    private MyApplication.OnStateChangeListener refreshListener = null;


    @Override
    public void initViews() {
        refreshLayout = (MyLinearLayout) rootView.findViewById(R.id.mylinear);
        flashSaleTab = (RadioButton) rootView.findViewById(R.id.shouye_qiangxian);
        activityTab = (RadioButton) rootView.findViewById(R.id.shouye_huodong);
        peopleTab = (RadioButton) rootView.findViewById(R.id.shouye_fjpeople);
        hotTab = (RadioButton) rootView.findViewById(R.id.shouye_redian);

        // iconFont is loaded in onAttach, so it exists by the time this runs.
        userNumText = CommonUtils.applyTypeface(iconFont, rootView, R.id.wifi_user_num);
        cityTotalText = CommonUtils.applyTypeface(iconFont, rootView, R.id.allcitywifinum);
        storeImage = (ImageView) rootView.findViewById(R.id.wifi_storeimg);
        storeNumText = (TextView) rootView.findViewById(R.id.wifi_store_num);
        cityNumText = (TextView) rootView.findViewById(R.id.wifi_city_num);
        storeNameText = (TextView) rootView.findViewById(R.id.wifi_store_name);
        wifiNumLayout = (RelativeLayout) rootView.findViewById(R.id.Rela_wifi_num);
        myFrameLayout = (MyFramLayout) rootView.findViewById(R.id.myframlayout);
    }

    @Override
    public void setListeners() {
        flashSaleTab.setOnClickListener(HomeFragment.this);
        activityTab.setOnClickListener(HomeFragment.this);
        peopleTab.setOnClickListener(HomeFragment.this);
        hotTab.setOnClickListener(HomeFragment.this);
        refreshLayout.setRefreshListener(this);
    }

    @Override
    public void loadData() {
        flashSaleFragment = new FlashSaleFragment();
        currentFragment = flashSaleFragment;
        refreshListener = flashSaleFragment;
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state, at the cost of the change not being kept on restore.
        getChildFragmentManager().beginTransaction().add(R.id.shouyefragment, currentFragment).commitAllowingStateLoss();
        // setChecked does not fire the click listener, so this marks the tab without calling
        // switchFragment.
        flashSaleTab.setChecked(true);
        params = new RequestParams();
        params.put("id","2");
        params.put("area_id", String.valueOf(PreferenceStore.getInstance(activity).get("area_id")));
        // The URL, parameters, activity and the constant 3 are passed straight to the custom
        // frame.
        myFrameLayout.setup(ApiUrls.mediaInitUrl, params, activity, 3);

    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.fragment_shouye, null, false);
        iconFont = Typeface.createFromAsset(HomeFragment.this.activity.getAssets(), "iconfont/iconfont.ttf");
        super.onAttach(activity);

    }

    //fragment切换
    public void switchFragment(Fragment fragmentFrom, Fragment fragmentTo) {
        // Tapping the tab that is already shown does nothing.
        if (currentFragment != fragmentTo) {
            currentFragment = fragmentTo;
            FragmentManager fm = HomeFragment.this.getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // A child's first visit adds it to R.id.shouyefragment; later visits only show the
            // hidden instance, so its views and loaded data stay as they were.
            if (!fragmentTo.isAdded()) {
                transaction.hide(fragmentFrom).add(R.id.shouyefragment, fragmentTo).commitAllowingStateLoss();
            } else {
                transaction.hide(fragmentFrom).show(fragmentTo).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An unknown view id leaves the target null, so nothing is switched.
        Fragment to = null;
        switch (v.getId()) {
            case R.id.shouye_qiangxian:
                if (flashSaleFragment == null) {
                    flashSaleFragment = new FlashSaleFragment();
                }
                // The listener is updated even when this tab is already current, which keeps
                // refreshes aimed at the visible child.
                refreshListener = flashSaleFragment;
                to = flashSaleFragment;
                break;
            case R.id.shouye_huodong:
                if (eventFragment == null) {
                    eventFragment = new NearbyActivityFragment();
                }
                refreshListener = eventFragment;
                to = eventFragment;
                break;
            case R.id.shouye_fjpeople:
                if (peopleFragment == null) {
                    peopleFragment = new NearbyPeopleFragment();
                }
                refreshListener = peopleFragment;
                to = peopleFragment;
                break;
            case R.id.shouye_redian:
                if (hotFragment == null) {
                    hotFragment = new ArroundWifiFragment();
                }
                refreshListener = hotFragment;
                to = hotFragment;
                break;
        }
        if (to != null) {
            switchFragment(currentFragment, to);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        // The value returned by this check is not used.
        PrefsUtils.hasValue(getActivity(), "wzs", "guanggao_count");
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Passes the posted empty map to the visible child; for FlashSaleFragment, that is
        // onResult, which refetches both sections. RefreshRunnable is then scheduled 3000 ms later
        // on the refresh layout.
        MyApplication.instance.setResultListener(refreshListener);
        MyApplication.instance.postResult(new HashMap());
        refreshLayout.postDelayed(new RefreshRunnable(this), 3000L);
    }

    @Override
    public void onDestroy() {
        // WiFi栏的视图是静态的，页面销毁后不再留着它们（和它们的activity）
        storeImage = null;
        storeNumText = null;
        cityNumText = null;
        storeNameText = null;
        wifiNumLayout = null;
        super.onDestroy();
    }
}
