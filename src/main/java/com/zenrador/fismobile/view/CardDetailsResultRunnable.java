/*
 * Handles a card details result on the UI thread. A successful reply with a non-empty JSON message
 * becomes a CardDetails shown in a new details fragment, and any other non-error reply shows an
 * error dialog.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class CardDetailsResultRunnable implements Runnable {

    final CardDetailsRequestCallback callback;
    final RequestResult result;

    CardDetailsResultRunnable(CardDetailsRequestCallback callback, RequestResult result) {
        super();
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // A request-level error only hides progress. Both other outcomes hide progress after their
        // own work.
        if (CommonUtils.isRequestError(callback.activity, result)) {
            callback.activity.hideProgress();
        } else {
            if (result.mSuccess && !TextUtils.isEmpty(result.mMessage)) {
                Bundle args = new Bundle();
                args.putSerializable("CARD_DETAILS", callback.activity.gson.fromJson(result.mMessage, CardDetails.class));
                args.putSerializable("CARD", callback.card);

                // Both tags are removed first, so a stolen-card fragment or an earlier details
                // fragment is not left in place when the new details fragment is shown.
                callback.activity.removeFragmentByTag("CARDS_STOLEN_FRAGMENT");
                callback.activity.removeFragmentByTag("CARDS_DETAILS_FRAGMENT");
                CardDetailsFragment firstFragment = (CardDetailsFragment) callback.activity.
                        showFragmentWithOptions("CARDS_DETAILS_FRAGMENT"
                                , args, true, false, true);
                firstFragment.populateDetails();
            } else {
                callback.activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            }

            callback.activity.hideProgress();
        }
    }
}
