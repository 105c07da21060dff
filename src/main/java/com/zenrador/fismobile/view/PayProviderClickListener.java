/*
 * Click handler that ignores the clicked view and calls owner.openPayProviders on every click.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class PayProviderClickListener implements android.view.View.OnClickListener {

	final ClaimAddFragment owner;

	PayProviderClickListener(ClaimAddFragment claimaddfragment) {
		owner = claimaddfragment;
	}

	@Override
	public void onClick(View view) {
		owner.openPayProviders();
	}

}
