/*
 * Opens the reimbursement-method list dialog, taking the picker, the options and the current
 * button text from the owning claim form.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;

class PaymentPickListener implements View.OnClickListener {

    final ClaimAddFragment owner;

    PaymentPickListener(final ClaimAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View button) {
        // indexOf gives -1 when the button text is not among the methods, and that -1 is passed on
        // as the preselected position.
        final int accountTypeIndex = owner.reimbursementMethods.indexOf(CommonUtils.getTextValue(owner.reimbursementMethodButton));
        UiUtils.showListDialog(owner.getBaseActivity(), owner.reimbursementMethodPicker, owner.reimbursementMethods, accountTypeIndex);
    }
}
