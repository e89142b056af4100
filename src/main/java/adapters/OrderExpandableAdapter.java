/*
 * Shows a list of OrderInfo orders in an expandable list. Each order is a group row with its shop
 * name and a status label. Its children are one row per OrderGoods item, plus one extra footer row
 * with the order price and the action buttons. The status strings "1" to "4" set both the group
 * label and which footer buttons appear and what they do. ChildClickListener handles clicks: it
 * opens the detail, payment or comment screen, or calls changeOrder to send a cancel or confirm
 * request whose reply reaches the listener given to setListener.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.palm_citv.EnsurePayActivity;
import com.example.palm_citv.OrderInfoActicity;
import com.example.palm_citv.WriterCommentActivity;
import com.example.palm_city.R;
import com.loopj.android.http.RequestParams;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.OrderInfo;
import com.tallavex_citv.tools.OrderGoods;

import app.api.ApiUrls;
import app.response.ConfirmReceiptParser;
import callback.ResponseCallbacks.ConfirmReceiptCallback;
import net.jalvovia.DialogRequestHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds OrderInfo objects; it is a raw list, so every read casts.
     */
    private ArrayList groups;
    /**
     * Reassigned on each getChildView call to the goods list of the group being drawn, so it only
     * reflects the most recent call.
     */
    private ArrayList children;
    /**
     * Loaded once per adapter from the bundled font so the arrow text in group rows can render as
     * an icon glyph.
     */
    private Typeface iconTypeface;

    private ConfirmReceiptCallback listener;

    //构造方法
    public OrderExpandableAdapter(Context context, ArrayList groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        iconTypeface = Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
    }

    // 取消订单、确认收货完成后由监听刷新列表
    public void setListener(ConfirmReceiptCallback listener) {
        this.listener = listener;
    }

    /**
     * Sends the stored login token and the order id to url through DialogRequestHelper, which
     * shows a progress dialog while the request runs. ConfirmReceiptParser reads the reply and
     * passes it to whatever listener is set when this runs. It is used for cancelling
     * (orderCancelUrl) and confirming receipt (orderConfirmUrl).
     */
    private void changeOrder(String url, OrderInfo order) {
        ConfirmReceiptParser parser = new ConfirmReceiptParser();
        parser.setCallback(listener);
        RequestParams params = new RequestParams();
        params.put("token", PrefsUtils.getString(context, "login", "token"));
        params.put("order_id", order.getOrderId());
        DialogRequestHelper.requestWithParamsAndDialog(context, url, params, parser);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        OrderInfo order = (OrderInfo) groups.get(groupPosition);
        return order.getGoodsList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        OrderInfo order = (OrderInfo) groups.get(groupPosition);
        // Set here so the footer test and the item rows below both use this order's goods.
        children = order.getGoodsList();
        // Each call inflates a new view and fills a fresh holder; convertView is not used and the
        // holder is not stored as a tag.
        final ChildHolder childHolder = new ChildHolder();
        // 最后一项为订单底部栏
        if (childPosition == children.size()) {
            view = inflater.inflate(R.layout.expand_order_goodsfoot, null);
            childHolder.statusText = (TextView) view.findViewById(R.id.status_name);
            childHolder.moneyText = (TextView) view.findViewById(R.id.shop_money);
            childHolder.cancelButton = (Button) view.findViewById(R.id.cancle_btn);
            childHolder.payButton = (Button) view.findViewById(R.id.pay_btn);

            // 设置监听事件，根据状态来判断如何监听
            String status = ((OrderInfo) groups.get(groupPosition)).getStatus();
            // One listener serves both footer buttons; onClick tells them apart by view id and
            // acts on the status captured here.
            final ChildClickListener childClickListener = new ChildClickListener(groupPosition, childPosition, status);
            // Only status "1" shows both buttons. Statuses "2" to "4" hide the cancel button and
            // relabel the pay button, so that one button triggers the status's action in onClick.
            // Any other status sets no listeners and leaves the buttons as the layout defines
            // them.
            if (status.equals("1")) {
                childHolder.statusText.setText("需支付：");
                childHolder.cancelButton.setVisibility(View.VISIBLE);
                childHolder.payButton.setVisibility(View.VISIBLE);
                childHolder.cancelButton.setOnClickListener(childClickListener);
                childHolder.payButton.setOnClickListener(childClickListener);
            } else if (status.equals("2")) {
                childHolder.statusText.setText("已付款：");
                childHolder.cancelButton.setVisibility(View.GONE);
                childHolder.payButton.setVisibility(View.VISIBLE);
                childHolder.payButton.setText("取消订单");
                childHolder.payButton.setOnClickListener(childClickListener);
            } else if (status.equals("3")) {
                childHolder.statusText.setText("已付款：");
                childHolder.cancelButton.setVisibility(View.GONE);
                childHolder.payButton.setVisibility(View.VISIBLE);
                childHolder.payButton.setText("确认收货");
                childHolder.payButton.setOnClickListener(childClickListener);
            } else if (status.equals("4")) {
                childHolder.statusText.setText("已付款：");
                childHolder.cancelButton.setVisibility(View.GONE);
                childHolder.payButton.setVisibility(View.VISIBLE);
                childHolder.payButton.setText("评价");
                childHolder.payButton.setOnClickListener(childClickListener);
            }
            order = (OrderInfo) groups.get(groupPosition);
            // The footer shows the order's price string exactly as getPrice returns it.
            childHolder.moneyText.setText(order.getPrice());
        } else {
            view = inflater.inflate(R.layout.expand_order_goods, null);
            childHolder.foodImage = (ImageView) view.findViewById(R.id.foodimg);
            childHolder.goodsName = (TextView) view.findViewById(R.id.goods_name);
            childHolder.goodsCount = (TextView) view.findViewById(R.id.count);
            childHolder.goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            // 填充内容
            childHolder.goodsName.setText(((OrderGoods) children.get(childPosition)).getName());
            childHolder.goodsCount.setText("X " + ((OrderGoods) children.get(childPosition)).getCount());
            childHolder.goodsPrice.setText(String.valueOf(((OrderGoods) children.get(childPosition)).getTotal()));
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        OrderInfo order = (OrderInfo) groups.get(groupPosition);
        // The extra row is the footer, so an order with an empty goods list still has one child.
        return order.getGoodsList().size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder groupHolder;
        // Group rows are recycled: a new view gets a holder stored as its tag, and a reused view
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_order_group, null);
            groupHolder = new GroupHolder();
            groupHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            groupHolder.arrowView = (TextView) convertView.findViewById(R.id.jiantou);
            groupHolder.shopLayout = (LinearLayout) convertView.findViewById(R.id.shop_layout);
            groupHolder.statusText = (TextView) convertView.findViewById(R.id.order_status);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.shopName.setText(((OrderInfo) groups.get(groupPosition)).getShopName());
        groupHolder.arrowView.setTypeface(iconTypeface);
        // This listener has no child position or status, so only the shop_layout branch of onClick
        // applies to it.
        final ChildClickListener childClickListener = new ChildClickListener(groupPosition);
        groupHolder.shopLayout.setOnClickListener(childClickListener);

        String status = ((OrderInfo) groups.get(groupPosition)).getStatus();
        if (status.equals("1")) {
            groupHolder.statusText.setText("等待付款");
        } else if (status.equals("2")) {
            groupHolder.statusText.setText("待商家发货");
        } else if (status.equals("3")) {
            groupHolder.statusText.setText("等待收货");
        } else if (status.equals("4")) {
            groupHolder.statusText.setText("交易成功");
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    // 分组视图：店名、箭头、店铺布局、订单状态
    public class GroupHolder {
        TextView shopName;
        TextView arrowView;
        LinearLayout shopLayout;
        TextView statusText;
    }

    // 子项视图：商品信息或订单底部栏
    public class ChildHolder {
        TextView goodsName = null;
        TextView goodsPrice = null;
        TextView goodsCount = null;
        ImageView foodImage = null;

        TextView statusText = null;
        TextView moneyText = null;
        Button cancelButton = null;
        Button payButton = null;
    }

    // 监听事件
    public class ChildClickListener implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;
        private String status = null;

        // 群点击监听
        public ChildClickListener(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        // 子列表点击监听
        public ChildClickListener(int groupPosition, int childPosition,String status) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            OrderInfo order = (OrderInfo) groups.get(groupPosition);
            switch (v.getId()) {
                case R.id.shop_layout:
                    // 订单详情
                    Intent detailIntent = new Intent(context, OrderInfoActicity.class);
                    // The detail extra is the detail URL with "/id/" and the order id appended;
                    // order id 57 gives orderDetailUrl + "/id/57".
                    detailIntent.putExtra("detail", ApiUrls.orderDetailUrl + "/id/" + order.getOrderId());
                    context.startActivity(detailIntent);
                    break;
                case R.id.cancle_btn:
                    changeOrder(ApiUrls.orderCancelUrl, order);
                    break;
                case R.id.pay_btn:
                    // 按订单状态区分：付款、取消订单、确认收货、评价
                    if (status.equals("1")) {
                        // 与收银台提交订单后一样交给确认支付：合计、商品金额、运费
                        float goodsTotal = 0;
                        // Adds up the per-item totals as a float goods amount.
                        for (Object goods : order.getGoodsList()) {
                            goodsTotal += ((OrderGoods) goods).getTotal();
                        }
                        DecimalFormat df = new DecimalFormat("0.00");
                        Intent payIntent = new Intent(context, EnsurePayActivity.class);
                        payIntent.putExtra("total", order.getPrice());
                        payIntent.putExtra("goods_total", df.format(goodsTotal));
                        // Freight is the order price minus the goods sum, and both are formatted
                        // to two decimals. For example, price "25.00" with items of 10.5 and 12
                        // gives goods_total "22.50" and freight "2.50". The price must parse as a
                        // float, or Float.valueOf throws NumberFormatException.
                        payIntent.putExtra("freight", df.format(Float.valueOf(order.getPrice()) - goodsTotal));
                        context.startActivity(payIntent);
                    } else if (status.equals("2")) {
                        changeOrder(ApiUrls.orderCancelUrl, order);
                    } else if (status.equals("3")) {
                        changeOrder(ApiUrls.orderConfirmUrl, order);
                    } else if (status.equals("4")) {
                        Intent commentIntent = new Intent(context, WriterCommentActivity.class);
                        commentIntent.putExtra("P_name", order.getShopName());
                        commentIntent.putExtra("orderprice", order.getPrice());
                        commentIntent.putExtra("order_start_time", order.getTime());
                        commentIntent.putExtra("id", order.getOrderId());
                        commentIntent.putExtra("pid", order.getShopId());
                        commentIntent.putExtra("position", groupPosition);
                        context.startActivity(commentIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
