/*
 * Keeps a button showing the chosen entry of a FilterAdapter and opens a FilterDialog to change
 * it. showDialog creates the dialog, and a tap in it comes back through selectAndDismiss. That
 * records the index, updates the adapter's selection and the button text, and closes the dialog.
 * setAdapter must be called before any selection or dialog.
 */
package com.zenrador.fismobile;

import android.content.Context;
import android.widget.Button;

import com.zenrador.fismobile.view.FilterAdapter;

public class PickerDialogHelper {
    protected Button button;
    /**
     * Starts at 0; showDialog will not open while it is negative.
     */
    protected int selectedIndex;
    protected FilterAdapter listAdapter;
    protected FilterDialog dialog;
    protected String title;
    final Context context;

    /**
     * Ignores indexes past the last entry. The button text changes only for indexes inside the
     * list.
     */
    public void setSelectedIndex(int index) {
        if (listAdapter == null) {
            return;
        }

        if (listAdapter.getCount() - 1 >= index) {
            selectedIndex = index;
            listAdapter.setSelectedPosition(index);
            if ((index >= 0) && (index < listAdapter.getCount())) {
                button.setText(listAdapter.getItem(index).toString());
            }
        }
    }

    public void setAdapter(FilterAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public boolean isDialogShowing() {
        return ((dialog != null) && (dialog.isShowing()));
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Set to null so isDialogShowing reports false and the next showDialog builds a fresh
            // dialog.
            dialog = null;
        }
    }

    public void selectAndDismiss(int index) {
        selectedIndex = index;
        setSelectedIndex(index);
        dismissDialog();
    }

    public void showDialog() {
        if ((listAdapter == null) || (listAdapter.getCount() == 0) || (selectedIndex <= -1)) {
            return;
        } else {
            dialog = new FilterDialog(PickerDialogHelper.this, listAdapter);
            dialog.show();
        }

    }

    public PickerDialogHelper(Context context, Button button, String title) {
        this.context = context;
        this.button = button;
        this.title = title;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
