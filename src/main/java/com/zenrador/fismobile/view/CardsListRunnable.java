/*
 * Handles the card list result on the UI thread. On success it parses the JSON array into
 * activity.cards, hides progress and shows the list. If the request did not succeed or the message
 * is null, it hides progress and shows an error dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;

import java.util.Arrays;

class CardsListRunnable implements Runnable {

    final CardsFragmentActivity activity;
    final RequestResult result;

    CardsListRunnable(CardsFragmentActivity activity, RequestResult result) {
        super();
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (CommonUtils.isRequestError(activity, result)) {
            activity.hideProgress();
        } else {
            if (result.mSuccess && result.mMessage != null) {

                CommonUtils.logDebug(activity.tag, result.mMessage);
                // Gson returns null for a JSON null body, and that case becomes an empty array, so
                // activity.cards is set to a list even then.
                Card[] cards = activity.gson.fromJson(result.mMessage, Card[].class);
                if (cards == null) {
                    cards = new Card[0];
                }

                // Arrays.asList gives a fixed-size list backed by the array, so cards cannot be
                // added to it or removed from it later.
                activity.cards = Arrays.asList(cards);
                activity.hideProgress();

                int selection = -1;
                // When isPhone() is false, the first card is auto-selected and its update
                // requested. Otherwise the list opens with nothing selected (-1).
                if (!FisApplication.isPhone() && activity.cards.size() > 0) {
                    // select first item
                    activity.requestCardDetails(activity.cards.get(0));
                    selection = 0;
                }

                // The selection is either -1 or 0 at this point, and it is passed on to the list
                // screen.
                activity.showCardListAt(selection);
            } else {
                activity.hideProgress();
                activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
