/*
 * Runs the user center screen: onAttach inflates the layout once, binds its views, gives the icon
 * labels an asset font and registers this fragment as the click listener, so every tap ends up in
 * onClick. onClick routes each entry either to its feature screen or, when nobody is logged in, to
 * the login screen. The quit entry instead clears the stored login and profile values and resets
 * the header on the spot. onStart reloads the name and photo from stored user info, and
 * onCreateView hands back the view built in onAttach, so onAttach must run before either of them.
 */
package app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.palm_citv.MyCommentActivity;
import com.example.palm_citv.OrderListActivity;
import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;
import com.tallavex.actvity.MyCouponsActivity;
import com.tallavex.actvity.MyMessageActivity;
import com.tallavex.actvity.ReceivingAddresActivity;
import com.tallavex.actvity.SetActivity;
import com.tallavex.actvity.Shoucang_activity;
import com.tallavex.actvity.UserInfoActivity;
import com.tallavex_citv.tools.CommonUtils;
import com.tallavex_citv.tools.ImageLoader;
import com.tallavex_citv.tools.LoginHelper;
import com.tallavex_citv.tools.PrefsUtils;
import com.tallavex_citv.tools.RoundImageView;

import app.prize.PreferenceStore;

public class UserCenterFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Inflated once per attach in onAttach and returned unchanged by every onCreateView call, so
     * view state set on it survives view recreation while the fragment stays attached.
     */
    private View rootView;
    private RoundImageView userPhoto;
    private TextView userName;//用户名
    private Button button;
    private TextView quitLogin;//退出登录
    private TextView shopCarTxt;
    private TextView myCouponsTxt;//我的优惠券
    private TextView rightArrow;
    private TextView balanceTitleTxt;
    private TextView balanceValueTxt;

    private TextView myMessageTxt;//我的消息
    private TextView myMessageRightArrow;

    private TextView myCommentTxt;
    private TextView myCommentArrow;

    private TextView myAddressArrow;

    private TextView mySettingTxt;
    private TextView mySettingArrow;

    /**
     * Created in onAttach and used by initViews to load the stored photo URL into userPhoto.
     */
    private ImageLoader imageLoader;
    private LinearLayout myOrderLayout;
    private View myAddresLayout;//收货地址
    private RelativeLayout myCommentLayout;//评论

    private ProgressDialog progressDialog = null;
    private View myMessageLayout;
    private RelativeLayout myCouponsLayout;
    private RelativeLayout mySettingLayout;
    private View myFavoriteLayout;
    /**
     * Loaded from the assets in bindViews and passed to CommonUtils.applyTypeface for every
     * icon-font label, so it must be set before those lookups.
     */
    private Typeface iconFont;

    private TextView myOrderLabel;
    private TextView myFavoriteLabel;
    private TextView myAddressLabel;

    private ImageLoader placeholderLoader = null;
    private int pendingCount = 0;
    private LinearLayout balanceLayout = null;

    /**
     * Needs activity (for the assets) and rootView to be set, which is why onAttach assigns both
     * before calling this; every lookup searches rootView rather than the fragment's own view.
     */
    private void bindViews() {
        iconFont = Typeface .createFromAsset(activity.getAssets(), "iconfont/iconfont.ttf");

        mySettingLayout = (RelativeLayout) rootView.findViewById(R.id.vip_zhongxin_shezhi);

        userPhoto = (RoundImageView) rootView.findViewById(R.id.vip_photo);
        myOrderLayout = (LinearLayout) rootView.findViewById(R.id.vip_zhongxin_myorder);

        myCommentLayout = (RelativeLayout) rootView.findViewById(R.id.pagertools4_mypinglun);

        myAddresLayout = rootView.findViewById(R.id.shouhuo_dizhi);
        myMessageLayout = rootView.findViewById(R.id.my_msg);
        myCouponsLayout = (RelativeLayout) rootView.findViewById(R.id.home_pager04_coupon);
        userName = (TextView) rootView.findViewById(R.id.vip_name);
        myFavoriteLayout = rootView.findViewById(R.id.my_collect);

        quitLogin = (TextView) rootView.findViewById(R.id.quit);

        balanceLayout = (LinearLayout) rootView.findViewById(R.id.linbalance);

        // Each of these labels is obtained through CommonUtils.applyTypeface from its id under
        // rootView, with iconFont passed in, instead of a plain findViewById.
        myOrderLabel = CommonUtils.applyTypeface(iconFont, rootView, R.id.myorder);
        myFavoriteLabel = CommonUtils.applyTypeface(iconFont, rootView, R.id.mycollect);
        shopCarTxt = CommonUtils.applyTypeface(iconFont, rootView, R.id.shopcar);

        rightArrow = CommonUtils.applyTypeface(iconFont, rootView, R.id.myvoucher_rightback);
        myCouponsTxt = CommonUtils.applyTypeface(iconFont, rootView, R.id.myvoucher);

        myMessageTxt = CommonUtils.applyTypeface(iconFont, rootView, R.id.mymessage);
        myMessageRightArrow = CommonUtils.applyTypeface(iconFont, rootView, R.id.mymessage_rightback);

        myCommentTxt = CommonUtils.applyTypeface(iconFont, rootView, R.id.mypinglun);
        myCommentArrow = CommonUtils.applyTypeface(iconFont, rootView, R.id.mypinglun_rightback);

        myAddressLabel = CommonUtils.applyTypeface(iconFont, rootView, R.id.myaddress);
        myAddressArrow = CommonUtils.applyTypeface(iconFont, rootView, R.id.myaddress_rightback);

        mySettingTxt = CommonUtils.applyTypeface(iconFont, rootView, R.id.set);
        mySettingArrow = CommonUtils.applyTypeface(iconFont, rootView, R.id.set_rightback);

        // All clickable views share this fragment as their listener; onClick tells them apart only
        // by view id, so a new entry needs both a registration here and a matching case there.
        userPhoto.setOnClickListener(this);
        myAddresLayout.setOnClickListener(this);
        myMessageLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);
        myCouponsLayout.setOnClickListener(this);
        myFavoriteLayout.setOnClickListener(this);
        mySettingLayout.setOnClickListener(this);
        quitLogin.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
    }

    /**
     * Touches the header only while logged in; when logged out the views keep whatever they last
     * showed, for example the "立即登录" text and default photo set by the quit branch of onClick.
     */
    private void initViews() {
        //判断是否已登录，修改标题

        if (LoginHelper.isLoggedIn(activity )) {
            // Reads the nickname and photo URL from the "userinfo" store, the same keys the quit
            // branch of onClick overwrites with empty strings.
            userName.setText( PrefsUtils.getString(activity, "userinfo", "nickname") );
            imageLoader.displayImage(userPhoto, PrefsUtils.getString(activity, "userinfo", "touxiang"));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        // Inflating here rather than in onCreateView lets bindViews run as soon as the fragment is
        // attached; a null parent with attachToRoot false means the layout root's own layout
        // params are not applied.
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        rootView = inflater.inflate(R.layout.fragment_usercenter, null, false);
        // A fresh loader is made on every attach, together with a fresh rootView, so a detach and
        // re-attach starts from newly bound views.
        imageLoader = new ImageLoader();
        bindViews();
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.vip_photo:
                /**个人信息*/
                if (LoginHelper.isLoggedIn(getActivity() )) {
                    intent = new Intent(getActivity(), UserInfoActivity.class);
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class);
                }
                // Starts through the activity field saved in onAttach; while attached it holds the
                // same activity getActivity returns.
                activity.startActivity(intent);
                break;
            case R.id.vip_zhongxin_myorder:
                /**我的订单*/
                if (LoginHelper.isLoggedIn(getActivity() )) {
                    intent = new Intent( activity, OrderListActivity .class);
                    // The order list receives "fromitem" set to "waimai", so it is opened for that
                    // item type.
                    intent.putExtra( "fromitem", "waimai" );
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class);
                    LoginHelper.showLoginRequired(getActivity());
                }

                activity.startActivity( intent );
                break;
            case R.id.my_collect:
                /**我的收藏*/
                if (LoginHelper.isLoggedIn(getActivity())) {
                    intent = new Intent(getActivity(), Shoucang_activity.class);
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class );
                    LoginHelper.showLoginRequired(getActivity());
                }

                activity.startActivity(intent);
                break;
            case R.id.home_pager04_coupon:
                /**我的优惠券*/
                if (LoginHelper.isLoggedIn(getActivity() )) {
                    intent = new Intent( activity, MyCouponsActivity.class );
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class );
                    LoginHelper.showLoginRequired(getActivity());
                }
                activity.startActivity( intent );
                break;
            case R.id.my_msg:
                //我的消息
                if (LoginHelper.isLoggedIn(getActivity() )) {
                    intent = new Intent( activity, MyMessageActivity.class );
                } else {
                    intent = new Intent( getActivity(), LoginActivity .class );
                    LoginHelper.showLoginRequired(getActivity());
                }
                activity.startActivity( intent );
                break;
            case R.id.pagertools4_mypinglun:
                if (LoginHelper.isLoggedIn( getActivity() )) {
                    intent = new Intent( activity, MyCommentActivity.class );
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class );
                    LoginHelper.showLoginRequired(getActivity());
                }
                activity.startActivity( intent );
                break;
            case R.id.shouhuo_dizhi:
                if (LoginHelper.isLoggedIn(getActivity() )) {
                    intent = new Intent( activity, ReceivingAddresActivity.class );
                } else {
                    intent = new Intent( getActivity(), LoginActivity.class );
                    LoginHelper.showLoginRequired(getActivity());
                }
                activity.startActivity( intent );
                break;
            case R.id.vip_zhongxin_shezhi:
                /**设置*/
                if (LoginHelper.isLoggedIn(getActivity())) {
                    intent = new Intent(getActivity(), SetActivity.class);
                } else {
                    intent = new Intent( getActivity(), LoginActivity .class );
                    LoginHelper.showLoginRequired(getActivity());
                }

                activity.startActivity( intent );
                break;
            // Logout only runs when LoginHelper reports a login; otherwise it just shows a toast
            // and changes nothing.
            case R.id.quit:

                if (LoginHelper.isLoggedIn( activity )) {
                    // putString takes the value before the key: here the "login" store gets "0"
                    // under login_flage and an empty token.
                    PrefsUtils.putString(activity, "login", "0", "login_flage");
                    PrefsUtils.putString(activity, "login", "", "token");
                    //摇一摇、附近的人等读的是PreferenceStore里的登录信息，一并清除
                    PreferenceStore.getInstance(activity).remove("token");
                    PreferenceStore.getInstance(activity).remove("hx_name");
                    /**个人信息**/
                    //出生日期
                    PrefsUtils.putString(activity, "userinfo", "", "birthday");
                    //昵称
                    PrefsUtils.putString(activity, "userinfo", "", "nickname");
                    //头像
                    PrefsUtils.putString(activity, "userinfo", "", "touxiang");
                    //手机
                    PrefsUtils.putString(activity, "userinfo", "", "phone");
                    /**性别*/
                    PrefsUtils.putString(activity, "userinfo", "", "sex");

                    // The header is reset by hand because initViews only updates it for a
                    // logged-in user and would leave the old name and photo showing.
                    userPhoto.setImageResource(R.drawable.userphoto);
                    userName.setText("立即登录");

                    Toast.makeText( activity, "账户退出成功!", Toast.LENGTH_LONG ).show();
                } else {
                    Toast.makeText( activity, "暂未登录,无需退出!", Toast.LENGTH_LONG ).show();
                }


                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives the container from an earlier onCreateView, and a view with a parent
        // cannot be added to another, so it is detached first; removeAllViewsInLayout clears every
        // child of that old parent, not just rootView. The inflater passed in here is not used.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViewsInLayout();
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // refresh the shown user name and photo
        initViews();
        super.onStart();
    }
}
