/*
 * Receives a card details request result and runs a CardDetailsResultRunnable on the activity's UI
 * thread. The runnable reads the activity and the requested card from this callback.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RequestCallback;

class CardDetailsRequestCallback implements RequestCallback {

    final CardsFragmentActivity activity;
    Card card;

    CardDetailsRequestCallback(CardsFragmentActivity cardsFragmentActivity, Card card) {
        super();
        this.activity = cardsFragmentActivity;
        this.card = card;
    }

    @Override
    public void onResult(RequestResult result) {
        activity.runOnUiThread(new CardDetailsResultRunnable(this, result));
    }
}
