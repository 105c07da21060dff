/*
 * Shows the card list from the "CARD_LIST" argument, or an error block when that list is null or
 * empty, and restores the "SELECTION" argument as the selected row. setCards stores a new list
 * both in a field and in the arguments. Whether the adapter is refreshed at once or in onResume
 * depends on isPhone() and on whether an adapter exists. onStart hides either this fragment's
 * divider or the activity's frame border, depending on the mode.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrador.data.Card;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.ArrayList;
import java.util.List;

public class CardsFragment extends BaseFragment<CardsFragmentActivity> {

    private List<Card> cards;
    private CardsAdapter adapter;
    private ViewGroup rootView;
    private boolean pendingUpdate = false;

    private void selectItem(int position) {
        // Negative positions are skipped, such as the -1 default used when "SELECTION" is absent.
        // Any exception is logged instead of thrown, including one from a null adapter when the
        // list was empty.
        if (position >= 0) {
            try {
                adapter.setSelectedPosition(position);
            } catch (Exception ex) {
                CommonUtils.logError(tag, "Error while setting selection", ex);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tablet = true;

        this.rootView = (ViewGroup) inflater.inflate(R.layout.cards_fragment, null);

        assert(rootView != null);

        rootView.setBackgroundResource(FisApplication.isPhone() ? R.drawable.common_gradient_bg_with_logo
                : R.drawable.common_gradient_bg_with_logo_tablet);

        @SuppressWarnings("unchecked")
        List<Card> cardList = (List<Card>)getArguments().getSerializable("CARD_LIST");

        View fullLayout = rootView.findViewById(R.id.full_layout);
        ListView listView = (ListView) rootView.findViewById(R.id.list_view);
        View errorBlock = rootView.findViewById(R.id.error_layout);

        // A null or empty list never creates an adapter, so adapter stays null, and setCards and
        // onResume check for that.
        if (cardList == null || cardList.isEmpty()) {
            errorBlock.setVisibility(View.VISIBLE);
            fullLayout.setVisibility(View.GONE);
        } else {
            errorBlock.setVisibility(View.GONE);
            fullLayout.setVisibility(View.VISIBLE);
            listView.addHeaderView(inflater.inflate(R.layout.cards_listview_header, null));

            adapter = new CardsAdapter(this, getActivity(), cardList);
            listView.setAdapter(adapter);

            if (!FisApplication.isPhone()) {
                // deal with the tricky problem of list view border & right panel border
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) listView.getLayoutParams();
                // The list gets a negative right margin of one unit, converted by
                // UiUtils.toPixels, and the full layout is brought to the front, so the list
                // border and the right panel border overlap.
                param.rightMargin = (int) -UiUtils.toPixels(getActivity(), 1);
                fullLayout.bringToFront();
            }
        }

        selectItem(getArguments().getInt("SELECTION", -1));

        handleResult(R.string.cards_cap, R.string.cards_cap);

        return rootView;
    }

    /**
     * Updates are deferred while no adapter exists or while isPhone() is true. onResume applies
     * the deferred update only while isPhone() is true.
     */
    public void setCards(List<Card> cards) {
        this.cards = cards;
        // Kept in the arguments too, since onCreateView builds the list from them when the view
        // is made again (phone back navigation).
        getArguments().putSerializable("CARD_LIST", new ArrayList<>(cards));
        if (adapter == null || FisApplication.isPhone()) {
            pendingUpdate = true;
        } else {
            // On this immediate path the current selection is applied again after setItems, so the
            // same row index stays selected.
            adapter.setItems(cards);
            selectItem(adapter.getSelectedPosition());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // In phone mode this fragment's vertical divider is hidden. Otherwise the activity's frame
        // border is hidden, and it must exist in the activity layout.
        if (FisApplication.isPhone()) {
            View divider = rootView.findViewById(R.id.verticalDivider);
            divider.setVisibility(View.GONE);
        } else {
            View border = getActivity().findViewById(R.id.frame_border);
            border.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Outside phone mode, pendingUpdate stays set here, because only the phone branch applies
        // the update and clears the flag.
        if (pendingUpdate && adapter != null) {
            if (FisApplication.isPhone()) {
                adapter.setItems(cards);
                adapter.notifyDataSetChanged();
                pendingUpdate = false;
            }
        }
    }
}
