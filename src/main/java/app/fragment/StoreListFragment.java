package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.palm_city.R;
import com.belraria.customview.PullToRefreshView;

import adapters.CollectAdapter;
import adapters.StoreAdapter;

/**
 * StoreListFragment extends Fragment
 * 店铺列表fragment页面
 */
public class StoreListFragment extends Fragment implements PullToRefreshView.FooterRefreshListener {

    private View rootView;
    private Activity activity = null;
    private LayoutInflater inflater;
    private ListView listView;
    private String store_Type = "store";
    private CollectAdapter listAdapter;
    private StoreAdapter storeAdapter;
    private PullToRefreshView refreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.fragment_commonlist, null, false);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView);
        listView = (ListView) rootView.findViewById(R.id.commonfragmentlist);
        super.onAttach(activity);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }


}
