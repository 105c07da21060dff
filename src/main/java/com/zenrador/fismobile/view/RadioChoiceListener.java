/*
 * Reacts to the yes/no radio choice on the claim form by swapping which provider input is visible
 * and steering the reimbursement method button to match.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.RadioGroup;

import com.zenefits.fismobile.R;

class RadioChoiceListener implements RadioGroup.OnCheckedChangeListener {

    final ClaimAddFragment owner;

    RadioChoiceListener(final ClaimAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than rb_yes counts as no, including -1 when the group is cleared.
        final boolean yesCheck = checkedId == R.id.rb_yes;
        final int providerVisibility = yesCheck ? View.VISIBLE : View.GONE;
        owner.providerButton.setVisibility(providerVisibility);
        owner.providerNameEditor.setVisibility(yesCheck ? View.GONE : View.VISIBLE);
        // On yes, the method is forced to Check and the button is locked, but only when Check is
        // among the options; otherwise the button keeps its text and enabled state.
        if (yesCheck) {
            final int index = owner.reimbursementMethods.indexOf("Check");
            if (index >= 0) {
                owner.reimbursementMethodButton.setText((CharSequence) owner.reimbursementMethods.get(index));
                owner.reimbursementMethodButton.setEnabled(false);
            }
        } else {
            final int index =
                    owner.reimbursementMethods.indexOf("Direct Deposit");
            if (index >= 0) {
                owner.reimbursementMethodButton.setText((CharSequence) owner.reimbursementMethods.get(index));
            }
            // On no, the button is re-enabled even when Direct Deposit is missing and its text is
            // left unchanged.
            owner.reimbursementMethodButton.setEnabled(true);
        }
    }
}
