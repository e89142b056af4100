/*
 * Feeds a view pager from the activity's fragments list, so page count and page contents both
 * follow that list.
 */
package com.tallavex.actvity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FavoritesPagerAdapter extends FragmentPagerAdapter {
    final Shoucang_activity activity;

    FavoritesPagerAdapter(Shoucang_activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The cast throws if an element is not a support Fragment; position is expected to be
        // below getCount.
        return (Fragment) activity.fragments.get(position);
    }
}
