/*
 * Shows the people near a logged-in user and keeps the location switch, the list and the
 * off-location text in step. On resume, a logged-in user starts two chained requests. Action 1
 * posts the stored token and coordinates to the add-nearby endpoint. A code of "1" there starts
 * action 2, which fetches the list, fills the adapter and then prepares the chat session. A code
 * of "-99" from either request opens the login screen. The three listener classes work through
 * this fragment's package-private adapter, chat fields and updateSwitchState.
 */
package app.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.palm_citv.MyApplication;
import com.example.palm_city.R;
import com.belraria.customview.DefineListView;
import com.palmcity.base.BaseFragment;
import com.tallavex.actvity.LoginActivity;
import com.tallavex_citv.tools.LoginHelper;

import app.api.ApiUrls;
import adapters.NearbyPeopleAdapter;
import http.HttpCallbacks;
import http.HttpRequest;
import app.prize.FontHelper;
import app.prize.Logger;
import app.prize.PreferenceStore;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyPeopleFragment extends BaseFragment implements HttpCallbacks.HttpResponseListener
        , MyApplication.OnStateChangeListener {
    private CheckBox locationSwitch;
    private TextView headerText;
    private DefineListView peopleList;
    private TextView offLocText;
    /**
     * Replaced on each successful list response; NearbyItemClickListener reads row JSON from it.
     */
    NearbyPeopleAdapter adapter;
    /**
     * Filled by NearbyItemClickListener from the tapped row and passed to the chat screen as
     * extras.
     */
    String chatUserId = null;
    String chatNickname = null;
    private Handler handler;

    /**
     * On shows the list and hides the off-location text, off does the reverse, and the label and
     * its colour follow. setChecked fires NearbyCheckedChangeListener again only when the state
     * actually changes, and that call passes the same value back, so it stops there.
     */
    void updateSwitchState( boolean isOn ) {
        locationSwitch.setChecked( isOn );
        peopleList.setVisibility( isOn ? View.VISIBLE : View.GONE );
        offLocText.setVisibility( isOn ? View.GONE : View.VISIBLE );
        if( isOn ) {
            locationSwitch.setText( getResources().getString( R.string.switch_on ) );
            locationSwitch.setTextColor( getResources().getColor( R.color.mian_color ) );

        } else {
            locationSwitch.setText( getResources().getString( R.string.switch_off ) );
            locationSwitch.setTextColor( getResources().getColor( R.color.switch_gray ) );
        }
    }

    /**
     * Type 1 adds the token only when it is not the empty string, then lat and lng. Type 2 sends
     * only lat and lng. Any other type yields null. The "" + prefix turns each stored value into a
     * string, so a null coordinate is sent as "null".
     */
    private List buildParams(int type) {
        // Logs only whether a token exists and masks its value as ***.
        Logger.debug("token:" + (PreferenceStore.getInstance(getActivity()).get("token") == null ? null : "***"));

        List params = new ArrayList();
        switch (type) {
            case 1:
                if (!PreferenceStore.getInstance(getActivity()).get("token").equals(""))
                    params.add(new BasicNameValuePair("token", "" + PreferenceStore.getInstance(getActivity()).get("token")));
                params.add(new BasicNameValuePair("lat", "" + PreferenceStore.getInstance(getActivity()).get("lat")));
                params.add(new BasicNameValuePair("lng", "" + PreferenceStore.getInstance(getActivity()).get("lng")));
                break;
            case 2:
                params.add(new BasicNameValuePair("lat", "" + PreferenceStore.getInstance(getActivity()).get("lat")));
                params.add(new BasicNameValuePair("lng", "" + PreferenceStore.getInstance(getActivity()).get("lng")));
                break;
            default:
                params = null;
                break;
        }
        return params;
    }

    private void requestNearby() {
        // Action 1 routes the response to the first branch of onResponse.
        new HttpRequest(getActivity(), this, 1).execute(ApiUrls.addNearUrl, null, buildParams(1));
    }

    private void requestNearbyList() {
        new HttpRequest(getActivity(), this, 2).execute(ApiUrls.nearbyUrl, null, buildParams(2));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_nearby_people;
    }

    @Override
    public void onResponse(String response, int action) throws Exception {
        Logger.debug("nearby:" + response);
        JSONObject object = new JSONObject(response);
        if (action == 1) {
            // The nearby list is fetched only after registration succeeds.
            if (object.getString("code").equals("1")) {
                requestNearbyList();
            } else if (object.getString("code").equals("-99")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else ToastUtil.show(getActivity(), object.getString("msg"));

        } else if (action == 2) {
            if (object.getString("code").equals("1")) {
                // The people array sits under data.list. A new adapter replaces any earlier one,
                // so the list shows only the latest result.
                JSONArray array = object.getJSONObject("data").getJSONArray("list");
                adapter = new NearbyPeopleAdapter(getActivity(), array);
                peopleList.setAdapter(adapter);

                // The chat session is prepared only after a successful list fetch.
                loadNearbyList();
            } else if (object.getString("code").equals("-99")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else ToastUtil.show(getActivity(), object.getString("msg"));
        }
    }

    @Override
    public void onResult(HashMap result) {
        // State changes reported by the application re-register the user only while the switch is
        // checked; while it is off, nothing is sent.
        if (locationSwitch.isChecked())
            requestNearby();
    }

    @Override
    public void bindListeners() {
        // One tap on the switch reaches both listeners. The change listener forces the switch back
        // off for a logged-out user, and the click listener sends that user to the login screen.
        locationSwitch.setOnCheckedChangeListener( new NearbyCheckedChangeListener( this ) );
        locationSwitch.setOnClickListener(new NearbyClickListener( this ));
        peopleList.setOnItemClickListener( new NearbyItemClickListener( this ) );
    }


    @Override
    public void findViews() {
        locationSwitch = (CheckBox) rootView.findViewById(R.id.is_open_locbox);
        peopleList = (DefineListView) rootView.findViewById(R.id.near_people_list);
        offLocText = (TextView) rootView.findViewById(R.id.off_loc);
        locationSwitch.setTypeface( FontHelper.getTypeface( getActivity() ) );
    }


    /**
     * When the chat SDK already has a session, its groups and conversations are loaded. Otherwise
     * the stored hx_name is used to log in, and an empty hx_name opens the login screen instead.
     */
    public void loadNearbyList() {
        if (EMChat.getInstance().isLoggedIn()) {
            Logger.info("环信已登录");
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } else {
            if (PreferenceStore.getInstance(getActivity()).get("hx_name").equals("")) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                return;
            }

            // The login outcome goes to a ChatLoginCallback that holds this fragment.
            EMChatManager.getInstance().login(
                    (String) PreferenceStore.getInstance(getActivity()).get("hx_name"),
                    "CHAT_PASSWORD_PLACEHOLDER",
                    new ChatLoginCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("-------------------" + requestCode);
        // Request code 100 comes from NearbyClickListener. After a successful login, this sends
        // the same action-1 registration that requestNearby does.
        if (requestCode == 100 && LoginHelper.isLoggedIn(getActivity()))
            new HttpRequest(getActivity(), this, 1).execute(ApiUrls.addNearUrl, null, buildParams(1));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-registers a logged-in user, so returning to the screen refreshes the list
        // through the action-1 then action-2 chain. For a logged-out user, the list stays hidden.
        if (LoginHelper.isLoggedIn(getActivity())) {
            requestNearby();
            updateSwitchState( true );
        } else {
            updateSwitchState( false );
        }
    }
}
