/*
 * Shows a claim preview with a SUBMIT button and runs the submit flow. A click opens the
 * certification dialog. Accepting calls submitClaim, which sends a SubmitClaimRequest with this
 * fragment as its callback; declining on a phone opens the abandon prompt. The two dialog fields
 * are shared with the listener classes, which dismiss and clear them. The request's result arrives
 * through onResult and is handled on the UI thread.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SubmitClaimRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class ClaimSubmitPreviewFragment extends ClaimPreviewFragment implements RequestCallback {
	public static final String TAG = ClaimSubmitPreviewFragment.class.getSimpleName();

	/**
	 * Package-private so the dialog listeners can dismiss these and set them to null; null means
	 * no dialog is held.
	 */
	MessageDialog abandonDialog;
	MessageDialog certificationDialog;

	/**
	 * Shows the "SUBMIT" button and hides the receipts section.
	 */
	@Override
	protected void setupViews(View v) {
		Button btn = (Button) v.findViewById(R.id.submit);
		btn.setVisibility(View.VISIBLE);
		btn.setText(R.string.submit_cap);
		btn.setOnClickListener(new ClaimPreviewSubmitClickListener(this));

		View rl = v.findViewById(R.id.receiptsLayout);
		if (rl != null) {
			rl.setVisibility(View.GONE);
		}

	}

	@Override
	protected int getTitleResource() {
		return R.string.claim_preview_cap;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean shouldShowFullDetails() {
		return true;
	}

	// shows the certification dialog before the claim is submitted
	final void showCertificationDialog() {
		// Each call builds a new non-cancelable dialog, so it closes only through accept or
		// decline.
		certificationDialog = new MessageDialog(getBaseActivity());
		certificationDialog.setCancelable(false);
		certificationDialog.setPositiveButton(getString(R.string.accept), new CertificationAcceptListener(this));
		certificationDialog.setNegativeButton(getString(R.string.decline), new CertificationDeclineListener(this));

		certificationDialog.setHeader(getString(R.string.certification));

		FisApplication fis = FisApplication.getInstance();
		ClaimTemplate ct = fis.getClaimTemplate();
		// With no claim template, s is an empty string, so Html.fromHtml gets an empty message.
		String s = ct != null ? ct.getCertificationText() : "";

		certificationDialog.setSpannedMessage(Html.fromHtml(s));
		certificationDialog.show();
	}

	final void showAbandonDialog() {
		// Non-cancelable, so the prompt closes only through YES or NO.
		abandonDialog = new MessageDialog(getBaseActivity());
		abandonDialog.setCancelable(false);
		abandonDialog.setPositiveButton(getString(R.string.YES), new AbandonConfirmListener(this));
		abandonDialog.setNegativeButton(getString(R.string.NO), new AbandonCancelListener(this));

		abandonDialog.setMessage(getString(R.string.abandon_dlg_message));

		abandonDialog.show();
	}

	final void submitClaim() {
		// claimJson is not declared here. Without it, nothing is sent and an internal error is
		// shown.
		if (claimJson == null) {
			CommonUtils.logWarning(TAG, "on submit: Claim == null");

			showInternalError();
			return;
		}

		try {
			// Progress is shown before sending; on failure, hideProgress below
			// balances it.
			this.showProgress();

			sendRequest(new SubmitClaimRequest(claimJson), this);
		} catch (Exception e) {
			CommonUtils.logError(TAG, "Error while executing AddClaimRequestExecutor", e);

			showInternalError();
			this.hideProgress();
		}
	}

	@Override
	public void onResult(final RequestResult result) {
		// Handling is posted to the UI thread through RequestResultRunnable, which hides progress
		// and then opens the success screen or shows an error.
		postOnUiThread(new RequestResultRunnable(this, result));
	}
}
