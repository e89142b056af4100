/*
 * Lists the user's orders for one status tab in an expandable list, with every group expanded
 * after loading. The status comes from the constructor or, when the fragment is recreated, from
 * the arguments read in onAttach, and it selects which of five list fields holds the data.
 * setUserVisibleHint starts a request whenever that list is still empty. The response arrives in
 * onOrdersLoaded, which replaces the adapter, and a confirm-receipt callback from the adapter
 * reloads the same tab. The root view is inflated once in onAttach and reused by onCreateView.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.LoadingDialog;
import com.tallavex_citv.tools.PrefsUtils;

import adapters.OrderExpandableAdapter;
import app.api.ApiUrls;
import callback.ResponseCallbacks;
import net.jalvovia.DialogRequestHelper;
import com.loopj.android.http.RequestParams;
import app.response.OrderListHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListFragment extends com.palmcity.base.BaseFragment
        implements ExpandableListView.OnGroupClickListener, ResponseCallbacks.OrderListCallback, ResponseCallbacks.ConfirmReceiptCallback {
    private Activity activity;
    private LayoutInflater inflater;
    private View rootView;
    private ExpandableListView orderList;
    private ImageView emptyImage;

    /**
     * One list per status value; this instance fills only the one that matches its status.
     */
    private ArrayList allOrders;
    private ArrayList pendingOrders;
    private ArrayList paidOrders;
    private ArrayList shippedOrders;
    private ArrayList completedOrders;
    /**
     * Sent to the server and used to pick the list field; defaults to 0.
     */
    private int status = 0;
    private OrderListHandler responseHandler;
    private RequestParams requestParams;

    private OrderExpandableAdapter orderAdapter;
    private RequestParams cachedParams;

    public OrderListFragment() {
        super();
    }

    /**
     * The status is also stored in the arguments because the framework recreates fragments through
     * the no-argument constructor, and onAttach restores the status from them.
     */
    public OrderListFragment(int status) {
        super();
        this.status = status;
        Bundle arguments = new Bundle();
        arguments.putInt("status", status);
        setArguments(arguments);
    }

    public static OrderListFragment newInstance(int status) {
        return new OrderListFragment( status );
    }

    private void requestOrders() {
        // Each call creates a fresh handler and fresh params; the handler is given this fragment
        // as its order-list listener.
        responseHandler = new OrderListHandler();
        responseHandler.setListener(this);
        requestParams = new RequestParams();
        // The token is read from the "login" preferences, and the status tells the server which
        // orders to return.
        requestParams.put("token", PrefsUtils.getString(MyApplication.instance, "login", "token"));
        requestParams.put("status", String.valueOf(status));
        System.out.println("订单列表参数=status=" + status);
        // No loading dialog is passed.
        DialogRequestHelper.requestOnDialogWithParams((LoadingDialog) null, ApiUrls.orderListUrl, requestParams, responseHandler);
    }

    @Override
    public void onOrdersLoaded(HashMap result) {
        // Group clicks are consumed by onGroupClick, so the expanded groups cannot be collapsed by
        // tapping.
        orderList.setOnGroupClickListener( this );
        // Only code "1" fills the list. Any other code shows the empty image and leaves the
        // previous adapter in place.
        if (result.get("code").equals( "1" ) ) {
            switch (status) {
                case 0:
                    allOrders = (ArrayList) result.get("data");
                    orderAdapter = new OrderExpandableAdapter(activity, allOrders);
                    orderList.setAdapter(orderAdapter);
                    // Every group is expanded; for example, three orders expand groups 0, 1 and 2.
                    for (int i = 0; i < allOrders.size(); i++) {
                        orderList.expandGroup(i);
                    }
                    break;
                case 1:
                    pendingOrders = (ArrayList) result.get("data");
                    orderAdapter = new OrderExpandableAdapter(activity, pendingOrders);
                    orderList.setAdapter(orderAdapter);
                    for (int i = 0; i < pendingOrders.size(); i++) {
                        orderList.expandGroup(i);
                    }
                    break;
                case 2:
                    paidOrders = (ArrayList) result.get("data");
                    orderAdapter = new OrderExpandableAdapter(activity, paidOrders);
                    orderList.setAdapter(orderAdapter);
                    for (int i = 0; i < paidOrders.size(); i++) {
                        orderList.expandGroup(i);
                    }
                    break;
                case 3:
                    shippedOrders = (ArrayList) result.get("data");
                    orderAdapter = new OrderExpandableAdapter(activity, shippedOrders);
                    orderList.setAdapter(orderAdapter);
                    for (int i = 0; i < shippedOrders.size(); i++) {
                        orderList.expandGroup(i);
                    }
                    break;
                case 4:
                    completedOrders = (ArrayList) result.get("data");
                    orderAdapter = new OrderExpandableAdapter(activity, completedOrders);
                    orderList.setAdapter(orderAdapter);
                    for (int i = 0; i < completedOrders.size(); i++) {
                        orderList.expandGroup(i);
                    }
                    break;
            }
            // The adapter reports confirm-receipt back to this fragment, which then reloads the
            // tab.
            orderAdapter.setListener(this);
            // The empty image shows only when the new list has zero groups.
            emptyImage.setVisibility(orderAdapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);

        } else {
            emptyImage.setVisibility( View.VISIBLE );
        }
    }

    // 取消订单、确认收货后重新加载
    @Override
    public void onConfirmReceipt(HashMap result) {
        // Sends the same request for this status, so a successful response replaces the adapter
        // with fresh data.
        requestOrders();
    }

    @Override
    public void findViews() {
        orderList = (ExpandableListView) rootView.findViewById(R.id.orderlist);
        emptyImage = (ImageView) rootView.findViewById(R.id.no_order);
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void setupViews() {
        // Removes the default expand arrow, since groups are opened in code rather than by the
        // user.
        orderList.setGroupIndicator(null);
    }


    @Override
    public void onAttach(Activity activity) {

        this.activity = activity;
        // Arguments override the field's default, so a recreated fragment keeps its tab.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
        this.inflater = LayoutInflater.from(this.activity);
        // Inflated once with no parent. findViews reads from this view, and every later
        // onCreateView returns it again.
        rootView = this.inflater.inflate(R.layout.fragment_orderlistchid, null, false);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view can still be attached to a previous container, and adding a view that
        // already has a parent throws, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public boolean onGroupClick( final ExpandableListView parent, final View view, final int groupPosition, final long id ) {
        // Returning true consumes the click, so a group never toggles when tapped.
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisibleToUser is not checked. Each call requests orders only while this tab's list is
        // empty, so a tab that already holds orders is not fetched again, while one that came back
        // with no orders is requested again on every call.
        switch (status) {
            case 0:
                // The list is created on first use so that size() can be read.
                if (allOrders == null)
                    allOrders = new ArrayList();
                if (allOrders.size() == 0)
                    requestOrders();
                break;
            case 1:
                if (pendingOrders == null)
                    pendingOrders = new ArrayList();
                if (pendingOrders.size() == 0)
                    requestOrders();
                break;
            case 2:
                if (paidOrders == null)
                    paidOrders = new ArrayList();
                if (paidOrders.size() == 0)
                    requestOrders();
                break;
            case 3:
                if (shippedOrders == null)
                    shippedOrders = new ArrayList();
                if (shippedOrders.size() == 0)
                    requestOrders();
                break;
            case 4:
                if (completedOrders == null)
                    completedOrders = new ArrayList();
                if (completedOrders.size() == 0)
                    requestOrders();
                break;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
