/*
 * Opens the claim form's date picker with true as its first argument, seeded with the date parsed
 * from the start-date view's displayed text.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;

class StartDateClickListener implements View.OnClickListener {

    final ClaimAddFragment owner;

    StartDateClickListener(final ClaimAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final CharSequence dateStr = CommonUtils.getTextValue(owner.startDateView);
        owner.showDatePicker(true, DateUtils.parseDisplayDate(dateStr));
    }
}
