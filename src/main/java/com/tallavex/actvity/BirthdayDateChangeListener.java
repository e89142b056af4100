/*
 * Copies each date chosen in the picker into the activity's birthday string and its edit box, so
 * the two stay in step.
 */
package com.tallavex.actvity;

import android.widget.DatePicker;

class BirthdayDateChangeListener implements DatePicker.OnDateChangedListener {
    final SetBrithDayActivity activity;

    BirthdayDateChangeListener(SetBrithDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        // DatePicker months count from zero, so one is added; no zero padding is done, so month
        // index 0 and day 5 end as "-1-5".
        activity.birthday = year + "-" +(monthOfYear + 1) + "-" + dayOfMonth;
        activity.birthdayEdit.setText(activity.birthday);
        // Puts the cursor after the last character of the new text.
        activity.birthdayEdit.setSelection(activity.birthday.length());
    }
}
