/*
 * Starts a geocode search from the city and address the user typed.
 */
package com.tallavex.actvity;

import android.view.View;

import com.baidu.mapapi.search.geocode.GeoCodeOption;

class TestMapGeocodeListener implements View.OnClickListener {
    final TestMap activity;

    TestMapGeocodeListener(TestMap activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read at click time; empty fields are sent as empty strings.
        activity.geoCoder.geocode(new GeoCodeOption().city(activity.cityInput.getText().toString()).address(activity.geocodeKeyInput.getText().toString()));
    }
}
