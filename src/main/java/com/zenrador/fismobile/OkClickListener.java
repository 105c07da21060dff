package com.zenrador.fismobile;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener of the OK button in the date picker dialog; passes the picked date to the date
 * listener.
 */
class OkClickListener implements View.OnClickListener {

    /** The dialog. */
    final DatePickerDialog dialog;

    /**
     * Instantiates a new ok click listener.
     * 
     * @param d the dialog
     */
    OkClickListener(DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        
        // The date is read from the picker, not from selectedDate. The time of day is the current
        // time.
        c.set(dialog.datePicker.getYear(), dialog.datePicker.getMonth(), dialog.datePicker.getDayOfMonth());

        // allow callback to accept/reject new date
        if (dialog.dateListener.isDateSelectable(c)) {
            dialog.dateListener.onDateAccepted(c);
            // The dialog closes only on acceptance. A rejected date leaves it open for another
            // pick.
            dialog.cancel();
        } else {
            dialog.dateListener.onDateRejected(c);
        }
    }

}
