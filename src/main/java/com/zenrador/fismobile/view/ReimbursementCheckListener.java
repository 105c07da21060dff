/*
 * Hides the fragment's bank details section when the rb_check radio button is chosen and shows it
 * for any other choice, keeping the form in step with the chosen reimbursement method.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.RadioGroup;

import com.zenefits.fismobile.R;

class ReimbursementCheckListener implements RadioGroup.OnCheckedChangeListener
{
    final ReimbursementEditFragment fragment;

    ReimbursementCheckListener(ReimbursementEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        fragment.bankDetailsLayout.setVisibility(checkedId ==
                R.id.rb_check ? View.GONE : View.VISIBLE);
    }
}
