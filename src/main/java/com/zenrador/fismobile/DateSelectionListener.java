package com.zenrador.fismobile;

import java.util.Calendar;

/**
 * Callback of the date picker dialog that decides on and receives the picked date.
 */
public interface DateSelectionListener {

    /**
     * callback method to verify new date acceptability.
     *
     * @param c new selected date
     * @return true, if date can be accepted
     */
    public boolean isDateSelectable(Calendar c);

    /**
     * callback method when new date is accepted.
     *
     * @param c new selected date
     */
    public void onDateAccepted(Calendar c);

    /**
     * callback method when new date is rejected.
     *
     * @param c the date, which was rejected.
     */
    public void onDateRejected(Calendar c);
}
