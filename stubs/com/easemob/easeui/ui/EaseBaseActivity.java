package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for EaseUI's base activity (the chat service's UI kit): a plain FragmentActivity.
 */
public class EaseBaseActivity extends FragmentActivity {
}
