/*
 * Click listener for the view-PIN link. Each click asks the details fragment's hosting activity to
 * request the PIN for the card this listener was built with.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;

class PinClickListener implements View.OnClickListener {
    final CardDetailsFragment fragment;
    final Card card;

    PinClickListener(CardDetailsFragment cardDetailsFragment, Card card) {
        super();
        this.fragment = cardDetailsFragment;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().requestCardPin(card);
    }
}
