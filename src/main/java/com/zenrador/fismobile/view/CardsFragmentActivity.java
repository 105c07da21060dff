/*
 * Runs the cards screens. On first creation it requests the card summary, which returns to this
 * activity's own onResult and is handed to a CardsListRunnable on the UI thread. Detail and PIN
 * requests each get a new callback built at the time of the call. cards is the shared list that
 * replaceCard updates and showCardListAt copies into the list fragment's arguments.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenrador.data.Card;
import com.zenrador.data.CardDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.CardDetailsRequest;
import com.zenrador.transport.CardPinRequest;
import com.zenrador.transport.CardSummaryRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards Fragment Activity
 *
 */
@SuppressWarnings("ConstantConditions")
public class CardsFragmentActivity extends BaseActivity implements RequestCallback {
    /**
     * Replaced with a new callback bound to the card on each details request.
     */
    private RequestCallback cardDetailsCallback;
    private RequestCallback pinCallback;
    /**
     * Created empty in onCreate; replaceCard and showCardListAt read it, so it must exist before
     * either runs.
     */
    List<Card> cards;

    private void loadCards() {
        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            showProgress();
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new CardSummaryRequest(), this);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment");
        }
    }

    @Override
    protected BaseFragment<?> createFragment(String name, Bundle args, boolean forceNew) {
        BaseFragment<?> fragment = forceNew ? null : getCachedFragment(name);
        if (fragment == null) {
            if (name.equals("BASE_CARDS_FRAGMENT")) {
                fragment = instantiateFragment("BASE_CARDS_FRAGMENT", CardsFragment.class, args);
            } else if (name.equals("CARDS_DETAILS_FRAGMENT")) {
                fragment = instantiateFragment("CARDS_DETAILS_FRAGMENT", CardDetailsFragment.class, args);
            } else if (name.equals("CARDS_STOLEN_FRAGMENT")) {
                fragment = instantiateFragment("CARDS_STOLEN_FRAGMENT", StolenCardFragment.class, args);
            }
        } else {
            if (args != null) {
                Bundle prevArgs = fragment.getArguments();
                if (prevArgs != null) {
                    prevArgs.putAll(args);
                }
            }
        }
        return fragment;
    }

    public void requestCardPin(Card card) {
        // A new PinRequestCallback is made on every call, even when no task fragment is found.
        pinCallback = new PinRequestCallback(this);
        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            showProgress();
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new CardPinRequest(card), pinCallback);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment");
        }
    }

    public void showStolenCard(Card card, CardDetails details) {
        Bundle args = new Bundle();
        args.putSerializable("CARD", card);
        args.putSerializable("CARD_DETAILS", details);
        showFragment("CARDS_STOLEN_FRAGMENT", args);
    }

    @Override
    public void onResult(RequestResult result) {
        // Handling is posted to the UI thread through CardsListRunnable.
        runOnUiThread(new CardsListRunnable(this, result));
    }

    public void requestCardDetails(Card card) {
        cardDetailsCallback = new CardDetailsRequestCallback(this, card);

        TaskFragment taskFragment = getTaskFragment();
        if (taskFragment != null) {
            showProgress();
            taskFragment.cancelPending();
            showProgress();
            taskFragment.runRequest(new CardDetailsRequest(card), cardDetailsCallback);
        } else {
            CommonUtils.logError(tag, "Can not get sender fragment");
        }
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        return fragment instanceof CardsFragment
                ? LayoutIds.getDefaultFrameId()
                : super.getContainerId(fragment);
    }

    public void replaceCard(Card newCard) {
        // Replaces the first card whose numbers match; a card with no match is not added. The
        // stolen-card screen is then closed, the cached list fragment refreshed, and details
        // requested. Example: cards [A, B] with a replacement B' for B becomes [A, B'], and
        // details for B' are loaded.
        int index = -1;
        for (int n = 0; n < cards.size(); n++) {
            if (cards.get(n).areNumbersEquals(newCard)) {
                index = n;
                break;
            }
        }
        if (index >= 0) cards.set(index, newCard);
        removeFragmentByTag("CARDS_STOLEN_FRAGMENT");
        try {
            // Any failure while refreshing, such as a cached fragment of another type, is only
            // logged, so the details request still runs.
            CardsFragment fragment = (CardsFragment) getCachedFragment("BASE_CARDS_FRAGMENT");
            if (fragment != null) fragment.setCards(cards);
        } catch (Exception e) {
            CommonUtils.logDebug(tag, "Error while refreshing the cards list");
        }
        requestCardDetails(newCard);
    }

    /**
     * Restart Cards fragment with saved list
     * @param selection selected index in the list
     */
    public void showCardListAt(int selection) {
        Bundle args = new Bundle();
        // A copy of the list goes into the arguments, so later changes to cards do not reach this
        // bundle.
        args.putSerializable("CARD_LIST", new ArrayList<>(cards));
        args.putInt("SELECTION", selection);
        showFragment("BASE_CARDS_FRAGMENT", args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cards = new ArrayList<>();
        // Cards are loaded and the title set only on first creation, not on recreation.
        if (savedInstanceState == null) {
            loadCards();
            setActionBarTitles(R.string.cards_cap, 0);
        }
    }
}
