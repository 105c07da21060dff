/*
 * Click listener for the mark-stolen link. It passes the card and its details to the hosting
 * activity's showStolenCard, and does nothing when getBaseActivity() returns null.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;

class MarkStolenClickListener implements View.OnClickListener {
    final CardDetailsFragment fragment;
    final Card card;
    final CardDetails details;


    MarkStolenClickListener(CardDetailsFragment cardDetailsFragment, Card card, CardDetails details) {
        super();
        this.fragment = cardDetailsFragment;
        this.card = card;
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        CardsFragmentActivity activity = this.fragment.getBaseActivity();
        if (activity != null) {
            activity.showStolenCard(card, details);
        }
    }
}
