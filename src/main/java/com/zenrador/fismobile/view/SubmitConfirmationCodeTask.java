/*
 * Submits the entered confirmation code off the UI thread and acts on the status reply. The
 * request carries the encoded user id, the code text and whether the method is SMS. Success moves
 * to the preview screen, and an expired transaction shows the error and finishes the activity. Any
 * other failure shows the description both inline and as a message.
 */
package com.zenrador.fismobile.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.communication.StatusResponseData;
import com.zenrador.transport.SecureLogonAuthenticateRequest;
import com.zenrador.util.CommonUtils;

public class SubmitConfirmationCodeTask extends AsyncTask<Void, Void, RequestResult> {

    final RegisterConfirmationCodeFragment fragment;

    private Throwable error;

    protected SubmitConfirmationCodeTask(final RegisterConfirmationCodeFragment f)
    {
        super();
        fragment = f;
    }

    @Override
    protected RequestResult doInBackground(Void... params) {

        return sendCode(params);
    }

    protected RequestResult sendCode(Void... params) {

        RequestResult result = null;

        SecureLogonAuthenticateRequest task = new SecureLogonAuthenticateRequest(
                fragment.enrollRequest.getEncodedUserId(),
                CommonUtils.getText(fragment.codeEditText),
                fragment.enrollRequest.secureLogonActionType == SecureLogonActionType.OOB_SMS);

        try {
            result = task.executeRequest();
        } catch (Throwable e) {

            // The throwable is kept for handleResult, leaving the result null.
            error = e;
        }
        return result;
    }

    protected void handleResult(RequestResult result) {

        fragment.hideProgress();
        if (!fragment.handleRequestError(error, result)) {
            com.google.gson.Gson gson = CommonUtils.getGson();
            // The reply body is parsed as StatusResponseData. Success is checked before expiry, so
            // a reply that meets both goes to preview.
            StatusResponseData data = gson.fromJson(result.mMessage, StatusResponseData.class);
            if (data.isStatusSuccess()) {
                // show preview
                Bundle rtnParam = fragment.createEnrollInfoBundle();
                fragment.getBaseActivity().showPreview(rtnParam);
            } else if (data.areTransactionExpired()) {
                fragment.getBaseActivity().showErrorDialogAndFinish(data.ErrDesc);
            } else {
                fragment.errorMessage.setVisibility(View.VISIBLE);
                fragment.errorMessage.setText(data.ErrDesc);
                fragment.showMessage(data.ErrDesc);
            }
        }
    }

    @Override
    protected void onPostExecute(RequestResult result) {

        handleResult(result);
    }

    @Override
    protected void onPreExecute() {

        fragment.showProgress();
        // Hides any earlier inline error for the new attempt; a new failure makes it visible
        // again.
        fragment.errorMessage.setVisibility(View.GONE);
    }
}
