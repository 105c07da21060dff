/*
 * Click listener for a card list row. It first records the row's position as the adapter's
 * selection, then asks the hosting activity to request details for that row's card.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.data.Card;

class CardClickListener implements View.OnClickListener {

    final CardsAdapter adapter;
    final int position;
    final Card card;

    CardClickListener(CardsAdapter adapter, int position, Card card) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        adapter.setSelectedPosition(position);

        adapter.fragment.getBaseActivity().requestCardDetails(card);
    }
}
