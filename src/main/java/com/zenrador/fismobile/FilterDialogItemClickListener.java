/*
 * Forwards the tapped row's position to the owning PickerDialogHelper's selectAndDismiss, which
 * applies that selection and closes the filter dialog.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

class FilterDialogItemClickListener implements AdapterView.OnItemClickListener {
    final FilterDialog dialog;

    FilterDialogItemClickListener(FilterDialog filterDialog) {
        this.dialog = filterDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.dialog.owner.selectAndDismiss(position);
    }
}
