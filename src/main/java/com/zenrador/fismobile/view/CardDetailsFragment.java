/*
 * Shows one card's details as label/value rows, read from the fragment arguments "CARD" and
 * "CARD_DETAILS", plus a PIN link and a mark-stolen link. populateDetails does the filling. It
 * runs from onCreateView and again from CardDetailsResultRunnable after the fragment is shown, so
 * it clears the rows first. The links hand the card to PinClickListener and
 * MarkStolenClickListener, which call back into the hosting activity.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.KeyValuePair;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class CardDetailsFragment extends BaseFragment<CardsFragmentActivity> {

    private CardDetails cardDetails;
    private Card card;
    private ViewGroup rootView;

    /**
     * Rows come out in a fixed order, from cardholder name to mailed date. The number row shows
     * only the last four digits after a masked prefix, and the dependant row uses the YES or NO
     * string.
     */
    private List<KeyValuePair> buildDetailItems(Card card, CardDetails details) {
        List<KeyValuePair> items = new ArrayList<>();
        addItemIfNotEmpty(items, R.string.cardholder_name, CommonUtils.buildFullName(card.FirstName, card.MiddleInitial, card.LastName));
        String lastDigits = details.CardLast4Digits;
        String cardNumber = String.format("xxxx-xxxx-xxxx-%s", lastDigits);
        addItemIfNotEmpty(items, R.string.card_number, cardNumber);
        addItemIfNotEmpty(items, R.string.status, CommonUtils.getCardStatusText(details.CardStatusCode));
        addItemIfNotEmpty(items, R.string.is_dependant, card.isDependant() ? getString(R.string.YES) : getString(R.string.NO));
        addItemIfNotEmpty(items, R.string.activation_date, DateUtils.compactToDisplayDate(details.ActivationDate));
        addItemIfNotEmpty(items, R.string.effective_date, DateUtils.compactToDisplayDate(details.CardEffectiveDate));
        addItemIfNotEmpty(items, R.string.expiration_date, DateUtils.compactToDisplayDate(details.CardExpireDate));
        addItemIfNotEmpty(items, R.string.mailed_date, DateUtils.compactToDisplayDate(details.MailedDate));

        return items;
    }

    public void populateDetails() {
        // Both entries are required in the arguments, because buildDetailItems reads fields of the
        // card and of the details.
        CardDetails details = (CardDetails)getArguments().getSerializable("CARD_DETAILS");
        Card card = (Card)getArguments().getSerializable("CARD");

        cardDetails = details;
        this.card = card;

        // populate data from the supplied card
        ViewGroup parent = (ViewGroup) rootView.findViewById(R.id.list_view);
        // Clearing first keeps rows from doubling when populateDetails runs a second time on the
        // same view.
        parent.removeAllViews();
        List<KeyValuePair> nodes = buildDetailItems(card, details);
        for (int i = 0; i < nodes.size(); i++) {
            View node = createKeyValueView(getLayoutInflater((Bundle) null), nodes.get(i));

            parent.addView(node);

            // When isPhone() is false, a divider follows every row including the last. When it is
            // true, the trailing divider is left off.
            if (!FisApplication.isPhone() || i + 1 < nodes.size()) {
                View divider = new View(getActivity());
                divider.setBackgroundResource(R.drawable.table_divider_hor);
                parent.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // show/hide view pin link
        final View viewPin = rootView.findViewById(R.id.view_pin);
        // The PIN link is shown only for a non-null card whose arePinAvailable() is true.
        // Otherwise it is set to GONE and takes no space.
        if (card != null && card.arePinAvailable()) {
            viewPin.setVisibility(View.VISIBLE);
            viewPin.setOnClickListener(new PinClickListener(this, card));
        } else {
            viewPin.setVisibility(View.GONE);
        }

        handleResult(R.string.cards_cap, R.string.card_info_cap);

        ((TextView) rootView.findViewById(R.id.group_header)).setText(R.string.card_info);

        // show popup
        rootView.findViewById(R.id.mark_stolen).setOnClickListener(new MarkStolenClickListener(this, card, details));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView must be assigned before populateDetails runs, because every view lookup there
        // goes through it.
        this.rootView = (ViewGroup) inflater.inflate(mergeFlags(R.layout.cards_details_fragment,
                R.layout.cards_details_fragment_tablet), null);

        assert(rootView != null);

        populateDetails();

        return rootView;
    }
}
