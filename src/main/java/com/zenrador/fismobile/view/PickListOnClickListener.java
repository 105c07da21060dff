/*
 * Opens the account-type list dialog over the option list given at construction, preselecting the
 * entry that matches the account-type button's current text.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;

import java.util.List;

class PickListOnClickListener implements View.OnClickListener {

    final ClaimAddFragment owner;
    final List options;

    PickListOnClickListener(final ClaimAddFragment owner, final List options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public void onClick(View button) {
        // The lookup runs against the stored options rather than a list held by the form, and text
        // that is not found yields -1.
        final int accountTypeIndex = options.indexOf(CommonUtils.getTextValue(owner.accountTypeButton));
        UiUtils.showListDialog(owner.getBaseActivity(), owner.accountTypePicker, options, accountTypeIndex);
    }
}
