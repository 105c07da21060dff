package com.zenrador.fismobile.view;

import android.view.View;

class AddClaimClickListener implements View.OnClickListener {

	final ClaimsListFragment fragment;

	AddClaimClickListener(ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onClick(View v) {
        // A new claim opens only when isHostBusy() returns false.
        if (!fragment.isHostBusy()) {
            fragment.openNewClaim();
        }
    }

}
