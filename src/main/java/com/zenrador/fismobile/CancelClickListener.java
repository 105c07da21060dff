package com.zenrador.fismobile;

import android.view.View;

/**
 * Click listener of the cancel button in the date picker dialog; closes the dialog.
 */
class CancelClickListener implements View.OnClickListener {

    /** The dialog. */
    final DatePickerDialog dialog;

    /**
     * Instantiates a new cancel click listener.
     * 
     * @param d the dialog
     */
    CancelClickListener(DatePickerDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog without calling any DateSelectionListener method.
        dialog.cancel();
    }

}
