package com.zenrador.fismobile.view.contribution;

import android.view.View;

import com.zenrador.data.ContributionInfo;

/**
 * Opens an empty contribution form for the fragment's account, passing null as the contribution so
 * the form starts blank.
 */
class NewContributionClickListener implements View.OnClickListener {
    final AccountContributionsFragment fragment;

    NewContributionClickListener(AccountContributionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The form opens only while isHostBusy() returns false; otherwise the click does nothing.
        if (!fragment.isHostBusy()) {
            fragment.getBaseActivity().openContributionForm((ContributionInfo) null, fragment.accountJson);
        }
    }
}
