/*
 * Submit handler for the add-claim form: a non-null result from validateForm is shown and stops
 * the submit; otherwise the form is turned into claim JSON, parsed into owner.claim, and handed
 * with any ACCOUNT_TYPE argument to the preview screen under CLAIM, the key
 * ClaimPreviewFragment.loadClaim reads.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenrador.data.Claim;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class ClaimSubmitClickListener implements android.view.View.OnClickListener {

	final ClaimAddFragment owner;

	ClaimSubmitClickListener(ClaimAddFragment claimaddfragment) {
		owner = claimaddfragment;
	}

	@Override
	public void onClick(View view) {
		String s = owner.validateForm();
		if (s != null) {
			owner.showErrorMessage(s);
			return;
		}
		Bundle bundle;
		owner.hideKeyboard();
		// Any exception while building, parsing or saving skips the preview and falls through to
		// the internal-error message.
		try {
			String s1 = owner.buildClaimJson(owner.getView());
			bundle = new Bundle();
			bundle.putString("CLAIM", s1);
			Claim claim = new Claim();
			claim.fill(s1);
			owner.claim = claim;
			String s2 = owner.getArguments().getString("ACCOUNT_TYPE");
			if (!TextUtils.isEmpty(s2))
				bundle.putString("ACCOUNT_TYPE", s2);
			owner.saveProviderHistory();
			owner.getBaseActivity().showClaimPreview(bundle);
			return;
		} catch (Exception exception) {
			CommonUtils.logError(ClaimAddFragment.TAG,
					"Error while parsing the claim", exception);
		}
		owner.showStringMessage(R.string.internal_error);
	}

}
