/*
 * Handles the success screen's add-another-claim button by opening a new claim form with the
 * ACCOUNT_TYPE argument.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;

class AddAnotherClaimListener implements View.OnClickListener {

	final ClaimSuccessFragment fragment;

	AddAnotherClaimListener(ClaimSuccessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final Bundle bundle = fragment.getArguments();
		// Bundle.getString gives null when the key is absent, so the new claim form may then get
		// no account type.
		String accountType = bundle.getString("ACCOUNT_TYPE");
		fragment.getBaseActivity().showAddClaim(accountType);
	}

}
