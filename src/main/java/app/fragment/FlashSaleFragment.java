/*
 * Shows two sections of a home tab: a grid of promoted goods and a list of shared local posts.
 * Each section is fetched through HttpRequest with request id 4 for promotions or 5 for shares.
 * onResponse shows the section's empty state when the body is null or empty; otherwise it hands
 * the text to the matching parser, which reports back to onPromoLoaded or onShareListLoaded with a
 * map holding "code" and "data". onAttach must run first, because it sets context and inflates the
 * cached rootView that every view lookup uses. Taps on an empty state retry that section's
 * request, and onResult refetches both sections.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.palm_citv.MyApplication;
import com.example.palm_citv.PublishShareMatterActivity;
import com.example.palm_citv.ShareMatterMoreActivity;
import com.example.palm_city.R;
import com.belraria.customview.DefineListView;
import com.belraria.customview.MyGridView;
import com.tallavex.actvity.Buy_details_Activity;
import com.tallavex.actvity.LoginActivity;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.LoginHelper;

import adapters.FoodRecommendAdapter;
import adapters.WeiboAdapter;

import app.api.ApiUrls;
import app.response.RecommendGoodsParser;
import app.response.ShareListHandler;

import com.loopj.android.http.RequestParams;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.Logger;
import app.prize.PreferenceStore;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * FlashSaleFragment extends BaseFragment
 *  秒杀Fragment
 *
 */
public class FlashSaleFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallbacks.ShareListCallback,
        ResponseCallbacks.PromoCallback, HttpCallbacks.HttpResponseListener,
        MyApplication.OnStateChangeListener {

    private DefineListView matterListView;
    private MyGridView goodsGrid;

    private WeiboAdapter listAdapter;

    // 促销商品
    private ArrayList goodsList = new ArrayList();
    /**
     * Rebuilt on every successful promotion response, so it always wraps the goodsList that
     * onItemClick indexes into.
     */
    private FoodRecommendAdapter goodsAdapter;
    /**
     * Parses the promotion body and calls onPromoLoaded once loadData has registered this fragment
     * through setCallback.
     */
    private RecommendGoodsParser goodsLoader = new RecommendGoodsParser();

    // 分享身边事
    private ArrayList matterList;
    /**
     * Parses the share body and calls onShareListLoaded once loadData has registered this fragment
     * through setListener.
     */
    private ShareListHandler matterLoader = new ShareListHandler();

    public View rootView;
    private Intent intent;
    private Context context;
    private ImageView loadImage;
    /**
     * Sent as the "p" parameter of the share request; it starts at 1 and nothing in this class
     * changes it.
     */
    private int page = 1;
    private TextView moreMatterText;
    private TextView moreRecommendText;
    private TextView loadText;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private RelativeLayout reloadRecommendLayout;
    private RelativeLayout todayRecommendLayout;
    private TextView editIcon;
    private RelativeLayout publishLayout;
    private Typeface iconFont;
    private ImageView enjoyImage;
    private RelativeLayout loadingContainer;
    private TextView enjoyText;
    private ResponseCallbacks.DataCallback dataCallback;
    private Boolean pending = false;
    private AnimationDrawable loadingAnimation;
    private boolean initialized;
    private RotateAnimation rotateAnimation;


    @Override
    public void initViews() {
        // Needs context, which onAttach sets before this runs; the font supplies the glyphs for
        // the icon text views below.
        iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        todayRecommendLayout = (RelativeLayout) rootView.findViewById(R.id.jinrituijian);
        editIcon = CommonUtils.applyTypeface(iconFont, rootView, R.id.editImg);
        publishLayout = (RelativeLayout) rootView.findViewById(R.id.Relapublish);
        matterListView = (DefineListView) rootView.findViewById(R.id.qiangxian_list);
        goodsGrid = (MyGridView) rootView.findViewById(R.id.qingxian_grid);

        moreRecommendText = CommonUtils.applyTypeface(iconFont, rootView, R.id.moreRecommend);
        // Both this field and loadingContainer hold the same R.id.loadingRelative view, so a
        // listener set on loadingContainer reaches the R.id.loadingRelative case in onClick.
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingRelative);
        loadingContainer = (RelativeLayout) rootView.findViewById(R.id.loadingRelative);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layoutView);
        moreMatterText = (TextView) rootView.findViewById(R.id.sharemattermore);
        reloadRecommendLayout = (RelativeLayout) rootView.findViewById(R.id.loadtuijian);
        loadImage = (ImageView) rootView.findViewById(R.id.loadImg);
        loadText = (TextView) rootView.findViewById(R.id.loadtext);

        enjoyImage = (ImageView) rootView.findViewById(R.id.load_enjoy);
        enjoyText = (TextView) rootView.findViewById(R.id.load_enjoy_text);
    }

    @Override
    public void onPromoLoaded(HashMap resultMap) {
        // A result map without a "code" entry throws NullPointerException here, so the parser must
        // always supply it.
        if (resultMap.get("code").equals("1")) {
            // The parsed list replaces the field and may be null, hence the null check before
            // showing the grid.
            goodsList = (ArrayList) resultMap.get("data");
            if (goodsList != null && goodsList.size() != 0) {
                goodsGrid.setVisibility(View.VISIBLE);
                loadText.setVisibility(View.GONE);
                // With data on screen, tapping the reload area does nothing; the else branch
                // re-enables it, and onClick then reissues the promotion request.
                reloadRecommendLayout.setOnClickListener(null);
                goodsAdapter = new FoodRecommendAdapter(context, goodsList);
                goodsGrid.setAdapter(goodsAdapter);
            } else {
                goodsGrid.setVisibility(View.GONE);
                loadText.setVisibility(View.VISIBLE);
                reloadRecommendLayout.setOnClickListener(this);
            }
        } else if (resultMap.get("code").equals("-1")) {
            goodsGrid.setVisibility(View.GONE);
            loadText.setVisibility(View.VISIBLE);
            loadText.setText("暂无数据");
            reloadRecommendLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onShareListLoaded(HashMap resultMap) {
        if (resultMap.get("code").equals("1")) {
            // Unlike the promotion path, the data is handed to the adapter without a null or size
            // check.
            matterList = (ArrayList) resultMap.get("data");
            matterListView.setVisibility(View.VISIBLE);
            enjoyText.setVisibility(View.GONE);
            moreMatterText.setVisibility(View.VISIBLE);
            // Clears any retry listener that onResponse set after an earlier empty body.
            loadingContainer.setOnClickListener(null);
            listAdapter = new WeiboAdapter(matterList, context);
            matterListView.setAdapter(listAdapter);
        } else if (resultMap.get("code").equals("-1")) {
            matterListView.setVisibility(View.GONE);
            enjoyText.setVisibility(View.VISIBLE);
            enjoyText.setText("暂无数据");
            // INVISIBLE rather than GONE keeps the space of the "more" link in the layout.
            moreMatterText.setVisibility(View.INVISIBLE);
            loadingContainer.setOnClickListener(null);
        }
    }

    @Override
    public void setListeners() {
        // Only the promotion grid has an item listener; the share list has none in this class.
        goodsGrid.setOnItemClickListener(this);
        publishLayout.setOnClickListener(this);
        moreMatterText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // matterList is replaced with an empty list just before the check on its size, so the
        // share request goes out on every call. The promotion request goes out only while
        // goodsList is still empty.
        matterList = new ArrayList();
        goodsLoader.setCallback(FlashSaleFragment.this);
        matterLoader.setListener(FlashSaleFragment.this);
        if (goodsList.size() == 0) {
            // Request id 4 routes the reply to the promotion branch of onResponse; buildParams(1)
            // supplies only area_id.
            new HttpRequest(context, FlashSaleFragment.this, 4).execute(ApiUrls.promotionUrl, null, buildParams(1));
        }
        if (matterList.size() == 0) {
            new HttpRequest(context, FlashSaleFragment.this, 5).execute(ApiUrls.enjoyApiUrl, null, buildParams(2));
        }
    }



    /**
     * 促销商品点击，跳转到商品详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With an empty goodsList the details screen still opens, carrying the literal string
        // "null" for both ids.
        intent = new Intent(context, Buy_details_Activity.class);
        if (goodsList.size() != 0) {
            // position indexes goodsList, the list behind the grid adapter; each entry is a
            // HashMap whose goods_id and shop_id values are Strings.
            intent.putExtra("goods_id", (String) ((HashMap) goodsList.get(position)).get("goods_id"));
            intent.putExtra("shop_id", (String) ((HashMap) goodsList.get(position)).get("shop_id"));
            intent.putExtra("isfrompromotion", true);
        } else {
            intent.putExtra("goods_id", "null");
            intent.putExtra("shop_id", "null");
            intent.putExtra("isfrompromotion", true);
        }

        context.startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        // The view is inflated once, with no parent, and cached, so onCreateView can hand back the
        // same tree each time the fragment's view is recreated.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_qiangixan, null);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // removeAllViewsInLayout drops every child of the old parent, not just rootView, and
            // does not request a new layout pass.
            parent.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * Returns null for any type other than 1 (promotion) or 2 (share). Both cases call toString on
     * the stored area_id, so a missing value throws.
     */
    private List buildParams(int type) {
        List<BasicNameValuePair> params = null;
        switch (type) {
            case 1://促销 参数
                params = new ArrayList<>();
                // For example, a stored area_id of 12 gives the single pair area_id=12.
                params.add(new BasicNameValuePair("area_id", PreferenceStore.getInstance(context).get("area_id").toString()));
                Logger.debug("优惠推荐参数=" + params.toString());

                break;
            case 2://分享 参数
                params = new ArrayList<>();
                // With page at 1 and area_id 12 the list is p=1, area_id=12.
                params.add(new BasicNameValuePair("p", String.valueOf(page)));
                params.add(new BasicNameValuePair("area_id", PreferenceStore.getInstance(context).get("area_id").toString()));
                System.out.println("分享身边事参数=" + params.toString());
                break;
            default:
                break;
        }
        return params;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageLoding:
                // Right after clear the size is 0, so the guarded request always runs; its result
                // goes through goodsLoader to onPromoLoaded.
                goodsList.clear();
                if (goodsList.size() == 0) {
                    DialogRequestHelper.requestWithDialog(null, ApiUrls.promotionUrl, goodsLoader);
                }
                break;
            case R.id.Relapublish:
                // Registers this fragment through MyApplication.setResultListener, the same call
                // HomeFragment.onRefresh makes before posting a result, and only then opens the
                // publish screen.
                if (LoginHelper.isLoggedIn(context)) {
                    MyApplication.instance.setResultListener(FlashSaleFragment.this);
                    intent = new Intent(getActivity(), PublishShareMatterActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);//开始登录界面
                }

                break;
            case R.id.sharemattermore:
                intent = new Intent(context, ShareMatterMoreActivity.class);
                startActivity(intent);
                break;
            // Retry for the share list, enabled by onResponse when the share body was empty.
            case R.id.loadingRelative:
                new HttpRequest(context, FlashSaleFragment.this, 5).execute(ApiUrls.enjoyApiUrl, null, buildParams(2));
                break;
            // Retry for the promotions, enabled by onResponse or onPromoLoaded when there was
            // nothing to show.
            case R.id.loadtuijian:
                new HttpRequest(context, FlashSaleFragment.this, 4).execute(ApiUrls.promotionUrl, null, buildParams(1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(HashMap resultMap) {
        if (resultMap != null) {
            // removeAll with the list itself empties it before the dialog request refills it
            // through matterLoader and onShareListLoaded.
            matterList.removeAll(matterList);
            RequestParams params = new RequestParams();
            // area_id is added only when the stored value is not empty, so this request may carry
            // no parameters.
            if (!PreferenceStore.getInstance(context).get("area_id").equals("")) {
                params.put("area_id", String.valueOf(PreferenceStore.getInstance(context).get("area_id")));
            }
            System.out.println("分享身边事参数==" + params.toString());
            DialogRequestHelper.requestWithParamsAndDialog(null, ApiUrls.enjoyApiUrl, params, matterLoader);
        }
        // These two requests run whether or not resultMap is null, so a non-null map triggers the
        // share fetch twice: once through the dialog helper and once here.
        new HttpRequest(context, FlashSaleFragment.this, 4).execute(ApiUrls.promotionUrl, null, buildParams(1));
        new HttpRequest(context, FlashSaleFragment.this, 5).execute(ApiUrls.enjoyApiUrl, null, buildParams(2));
    }

    @Override
    public void onResponse(String response, int requestId) throws Exception {
        // Id 4 matches the promotion requests made in loadData, onClick and onResult.
        if (requestId == 4) {//获取优惠推荐
            // An empty body shows the text view in place of the grid and arms
            // reloadRecommendLayout, so a tap sends the request again.
            if (response == null || response.equals("")) {
                goodsGrid.setVisibility(View.GONE);
                loadText.setVisibility(View.VISIBLE);
                reloadRecommendLayout.setOnClickListener(this);
            } else {
                // The parser reports the outcome through onPromoLoaded, which decides what the
                // grid shows.
                goodsLoader.onResponse(response);

            }
        } else if (requestId == 5) {//获取分享身边事
            // An empty share body gets the same treatment, with the retry listener placed on
            // loadingContainer.
            if (response == null || response.equals("")) {
                matterListView.setVisibility(View.GONE);
                enjoyText.setVisibility(View.VISIBLE);
                moreMatterText.setVisibility(View.INVISIBLE);
                loadingContainer.setOnClickListener(this);
            } else {
                matterLoader.onResponse(response);
            }
        }


    }
}
