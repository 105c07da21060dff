package com.zenrador.fismobile.view;

import android.content.Context;
import android.widget.Button;

import com.zenrador.fismobile.PickerDialogHelper;

/**
 * Records the chosen service category index on the fragment before the base class applies the
 * choice and dismisses.
 */
class SelectionHandler extends PickerDialogHelper {

    final ClaimAddFragment owner;

    SelectionHandler(final ClaimAddFragment owner, final Context context, final Button button, final String tag) {
        super(context, button, tag);
        this.owner = owner;
    }

    @Override
    public void selectAndDismiss(int which) {
        // Stored first so the next ServiceCategoryPickListener click reopens the picker on this row.
        owner.serviceCategorySelection = which;
        super.selectAndDismiss(which);
    }
}
