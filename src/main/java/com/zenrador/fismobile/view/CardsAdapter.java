/*
 * List adapter for cards. Each row shows the status, the holder's name, the last four digits and a
 * dependant YES or NO. A selection is highlighted only when isPhone() is false, so
 * setSelectedPosition refreshes the list only in that mode. Clicks go through a CardClickListener,
 * which updates the selection and requests that card's details through the fragment's activity.
 */
package com.zenrador.fismobile.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.ItemAdapter;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.List;

class CardsAdapter extends ItemAdapter<Card> {

    final CardsFragment fragment;


    /**
     * The two layout ids are passed to ItemAdapter, whose inherited inflater, itemLayoutRes and
     * selectedPosition are used in getView.
     */
    public CardsAdapter(CardsFragment cardsFragment, Activity activity, List<Card> items) {
        super(activity, items, R.layout.cards_item, R.layout.cards_item_tablet);
        this.fragment = cardsFragment;
    }

    /**
     * Rows repaint on a selection change only when isPhone() is false, since the highlight is
     * drawn only in that mode.
     */
    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
        if (!FisApplication.isPhone()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Creates view and populates fields of the cards list item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so every field below is set on each call to
        // replace values from its earlier card.
        View view = (convertView == null) ? inflater.inflate(itemLayoutRes, null) : convertView;
        TextView stateText = (TextView) view.findViewById(R.id.state);
        TextView cardhodlerText = (TextView) view.findViewById(R.id.cardholder);
        TextView cardNumText = (TextView) view.findViewById(R.id.cardNum);
        TextView isDependantText = (TextView)view.findViewById(R.id.isDependant);

        final Card card = getItem(position);

        stateText.setText(CommonUtils.getCardStatusText(card.CardStatusCode));
        cardhodlerText.setText(CommonUtils.buildFullName(card.FirstName, card.MiddleInitial, card.LastName));
        cardNumText.setText(card.getFormattedCardLast4Digits());
        if (card.isDependant()) {
            isDependantText.setText(R.string.YES);
        } else {
            isDependantText.setText(R.string.NO);
        }

        // When isPhone() is true, every row is transparent and no selection is drawn.
        if (FisApplication.isPhone()) {
            view.setBackgroundColor(Color.TRANSPARENT);
        } else if (position == selectedPosition) {
            highlightView(view);
        } else {
            view.setBackgroundResource(R.color.listview_item_odd_bg);
            setSelectionMarker(view, false);
        }

        // A new listener on each call binds the current position and card, which a recycled view
        // would otherwise carry over from its old row.
        view.setOnClickListener(new CardClickListener(this, position, card));

        return view;
    }
}
