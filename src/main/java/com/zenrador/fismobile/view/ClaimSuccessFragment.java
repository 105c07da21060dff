package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.BackgroundTask;
import com.zenefits.fismobile.R;

/**
 * Confirmation screen shown after a claim is submitted; it reuses the preview layout.
 */
public class ClaimSuccessFragment extends ClaimPreviewFragment {
	public static final String TAG = ClaimSuccessFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		// The background task starts on every view creation.
		new BackgroundTask().execute();

		// When not on a phone, the claims list is reloaded and a success dialog is shown; when
		// on a phone, the add another claim button is used instead.
		if (!FisApplication.isPhone()) {
			ClaimsNavigationActivity activity = getBaseActivity();
			if (activity != null && activity instanceof ClaimsFragmentActivity) {
				((ClaimsFragmentActivity) activity).reloadClaimsListAfterSubmit();
			}

			MessageDialog md = new MessageDialog(getBaseActivity());
			md.setCancelable(true);
			md.setHeader(getString(R.string.success));
			md.setMessage(getString(R.string.claim_submit_success));
			md.show();
		}

		return view;
	}

	@Override
	protected int getTitleResource() {
		return R.string.success_cap;
	}

	@Override
	protected void setupViews(View v) {
		Button btn = (Button) v.findViewById(R.id.submit);
		// The button is shown only on a phone; otherwise it is hidden.
		if (FisApplication.isPhone()) {
			btn.setVisibility(View.VISIBLE);
			btn.setText(R.string.add_another_claim);
			btn.setOnClickListener(new AddAnotherClaimListener(this));
		}
		else {
			btn.setVisibility(View.GONE);
		}

		View rl = v.findViewById(R.id.receiptsLayout);
		if (rl != null) {
			rl.setVisibility(View.GONE);
		}

		TextView tv = (TextView) v.findViewById(R.id.preview_group_header);
		if (tv != null) {
			tv.setText(R.string.success_cap);
		}
	}

	/**
	 * Pops the claim entry screens off the back stack and moves on.
	 */
	public void popClaimScreens() {
		// The loop goes from the top of the back stack down to index 1, so entry 0 is never
		// popped.
		android.support.v4.app.FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		for (int i = fm.getBackStackEntryCount(); --i >= 1;) {
			// the bottom back stack entry is kept
			final String name = fm.getBackStackEntryAt(i).getName();
			if (name.equals(ClaimAddFragment.TAG) || name.equals(ClaimSubmitPreviewFragment.TAG) || name.equals(TAG)) {
				// The matched entry is popped, with everything above it, while i keeps counting down.
				fm.popBackStack(fm.getBackStackEntryAt(i).getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			else if (FisApplication.isPhone()
					&& "CLAIM_DETAILS_FRAGMENT".equals(name)) {
				fm.popBackStack(fm.getBackStackEntryAt(i).getId(), android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

		// After popping, phone mode goes back to the claims list; otherwise the last claim's details
		// open again.
		if (FisApplication.isPhone()) {
			getBaseActivity().showClaims();
		}
		else {
			getBaseActivity().reopenLastClaimDetails();
		}

	}

}
