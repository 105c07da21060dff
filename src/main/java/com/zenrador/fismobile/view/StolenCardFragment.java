/*
 * Lets the user report a card as stolen, with an optional request for a new card. The card and its
 * details come from the "CARD" and "CARD_DETAILS" arguments. With the new-card access right, a
 * yes/no radio group is shown and tracked by PinCheckedListener; without it, the group is hidden
 * and forced to "no". The submit tap calls submitRequest, which sends either a
 * CardReplacementRequest with a StolenCardRequestCallback or a CardStatusUpdateRequest with this
 * fragment as the callback. Those replies end in RequestSuccessTask or StolenCardResultTask
 * respectively.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.CardReplacementRequest;
import com.zenrador.transport.CardStatusUpdateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;
import com.zenrador.data.Consts;

public class StolenCardFragment extends BaseFragment<CardsFragmentActivity> implements RequestCallback {

    private ViewGroup rootView;
    Card card;
    private CardDetails cardDetails;
    RadioGroup radioGroup;
    private CardReplacementRequest stolenCardRequest;
    private CardStatusUpdateRequest cardStatusRequest;
    private StolenCardRequestCallback cardCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(mergeFlags(R.layout.cards_stolen_fragment,
                R.layout.cards_stolen_fragment_tablet), null);

        assert rootView != null;
        card = (Card) getArguments().getSerializable("CARD");
        cardDetails = (CardDetails) getArguments().getSerializable("CARD_DETAILS");

        TextView cardNumberText;

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);

        View pqWrapper = rootView.findViewById(R.id.checkbox_wrapper);
        final View submitButton = rootView.findViewById(R.id.submit);
        // The initial state matches what PinCheckedListener sets while "no" is checked.
        UiUtils.setEnabledTinted(submitButton, card.arePinAvailable());

        cardNumberText = (TextView) rootView.findViewById(R.id.cardNumber);
        // Only the last four digits are shown, behind a fixed mask.
        cardNumberText.setText(String.format("xxxx-xxxx-xxxx-%s", cardDetails.CardLast4Digits));
        submitButton.setOnClickListener(new SubmitClickListener(this));

        if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_REQUEST_NEW_CARD)) {
            pqWrapper.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(new PinCheckedListener(this, submitButton));
        } else {
            // Forces "no" and disables "yes". submitRequest also checks the access right, so
            // without it only a status update is ever sent.
            pqWrapper.setVisibility(View.GONE);
            ((RadioButton) rootView.findViewById(R.id.rb_no)).setChecked(true);
            ((RadioButton) rootView.findViewById(R.id.rb_yes)).setChecked(false);
            ((RadioButton) rootView.findViewById(R.id.rb_yes)).setEnabled(false);
            UiUtils.setEnabledTinted(submitButton, card.arePinAvailable());
        }
        return rootView;
    }

    /**
     * Does nothing, not even show progress, when the fragment has no activity; otherwise progress
     * stays visible until a result task hides it.
     */
    final void submitRequest() {
        CardsFragmentActivity parent = getBaseActivity();

        if (parent != null) {
            showProgress();

            if (FisApplication.getInstance().hasAccessRight(Consts.ALLOW_REQUEST_NEW_CARD)
                    && radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
                // A replacement is sent only when the access right is present and "yes" is
                // checked; every other case sends a status update.
                cardCallback = new StolenCardRequestCallback(this);
                stolenCardRequest = new CardReplacementRequest(cardDetails, card);
                sendRequest(stolenCardRequest, cardCallback);
            } else {
                cardStatusRequest = new CardStatusUpdateRequest(cardDetails);
                sendRequest(cardStatusRequest, this);
            }

        }
    }

    @Override
    public void onResult(final RequestResult result) {
        postOnUiThread(new StolenCardResultTask(this, result));
    }
}
