/*
 * Shows a paged list of the user's favorites, either stores or goods depending on collectType,
 * which setType must set before attach. onAttach inflates the layout, wires the footer pull and
 * item taps, and requests page 1 straight away; each footer pull increments page and requests
 * again. onResponse passes the body and the shared items list to the parser and installs a new
 * adapter every time. Tapping a store opens that store's screen, while taps on goods do nothing.
 */
package app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.palm_citv.WmStoreActivity;
import com.example.palm_city.R;
import com.belraria.customview.PullToRefreshView;
import com.tallavex_citv.tools.PrefsUtils;

import org.apache.http.message.BasicNameValuePair;

import adapters.CollectAdapter;
import adapters.StoreAdapter;
import app.api.ApiUrls;
import app.response.StoreJsonParser;
import http.HttpCallbacks;
import http.HttpRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * StoreListFragment extends Fragment
 * 店铺列表fragment页面
 */
public class StoreListFragment extends Fragment implements PullToRefreshView.FooterRefreshListener,
        HttpCallbacks.HttpResponseListener, AdapterView.OnItemClickListener {

    private View rootView;
    private Activity activity = null;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * "store" is the default, and any other value takes the goods branch in onResponse.
     */
    private String collectType = "store";
    private CollectAdapter listAdapter;
    private StoreAdapter storeAdapter;
    private PullToRefreshView refreshView;
    /**
     * Given to the parser on every response and read again by onItemClick, so positions follow the
     * adapter built on it.
     */
    private ArrayList items = new ArrayList();   // 已加载的收藏
    private int page = 1;

    // store：收藏的店铺，goods：收藏的商品
    public void setType(String type) {
        // Only takes effect on the first request if called before onAttach, where loadCollect
        // first runs.
        collectType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onAttach without detaching it from any earlier parent.
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.fragment_commonlist, null, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView);
        listView = (ListView) rootView.findViewById(R.id.commonfragmentlist);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The first page is requested here, before the fragment's view has been created.
        loadCollect();
        super.onAttach(activity);
    }

    // 加载第 page 页收藏
    private void loadCollect() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The login token comes from the "login" preferences and is sent with each page request.
        params.add(new BasicNameValuePair("token", PrefsUtils.getString(activity, "login", "token")));
        params.add(new BasicNameValuePair("type", collectType));
        params.add(new BasicNameValuePair("p", String.valueOf(page)));
        // Request code 0 is not examined by onResponse.
        new HttpRequest(activity, this, 0).execute(ApiUrls.collectListUrl, null, params);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // The footer spinner is stopped before parsing, so it also stops when the body cannot be
        // parsed.
        refreshView.onFooterRefreshComplete();
        if (collectType.equals("store")) {
            StoreJsonParser.parseStoreList(response, items);
            storeAdapter = new StoreAdapter(activity, items);
            listView.setAdapter(storeAdapter);
        } else {
            StoreJsonParser.parseGoodsList(response, items);
            listAdapter = new CollectAdapter(activity, items);
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is incremented before the request, so the first pull asks for p=2.
        page++;
        loadCollect();
    }

    // 点收藏的店铺进入外卖店铺
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (collectType.equals("store")) {
            // Store entries are Maps whose store_id, name and qisong values are passed on as
            // Strings.
            Map store = (Map) items.get(position);
            Intent intent = new Intent(activity, WmStoreActivity.class);
            intent.putExtra("P_ID", (String) store.get("store_id"));
            intent.putExtra("P_name", (String) store.get("name"));
            intent.putExtra("qisong", (String) store.get("qisong"));
            startActivity(intent);
        }
    }

}
