/*
 * Lists claims with date, type, amount and a receipt icon, using phone or tablet row layouts.
 * claimIds runs parallel to the claims, index for index, and each id is passed with its claim to
 * ClaimsNavigationActivity, which must host the fragment. On tablets selectedPosition marks the
 * highlighted row; select and selectFirst set it, and ClaimClickListener sets it on a tap.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.data.Claim;
import com.zenrador.fismobile.view.ClaimsListFragment;
import com.zenrador.fismobile.view.ClaimsNavigationActivity;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

import java.util.List;

public class ClaimsAdapter extends ItemAdapter<Claim> {
    ClaimsListFragment fragment;
    List<String> claimIds;

    /**
     * claimStatus becomes the adapter's variant.
     */
    public ClaimsAdapter(ClaimsListFragment claimsListFragment, List<Claim> claims, List<String> claimIds, int claimStatus) {
        super(claimsListFragment.getActivity(), claims, R.layout.claims_item, R.layout.claims_item_tablet, claimStatus);
        this.fragment = claimsListFragment;
        this.claimIds = claimIds;
    }

    /**
     * Out-of-range positions or empty lists leave the selection unchanged. Unlike selectFirst, it
     * neither shows details nor refreshes the list.
     */
    public void select(int position) {
        if (position >= 0) {
            List<Claim> items = getItems();
            if ((items != null) && (!items.isEmpty()) && (claimIds != null) &&
                    (!claimIds.isEmpty()) && (position >= 0) && (position < items.size()) && (position < claimIds.size())) {
                selectedPosition = position;
            }
        }
    }

    /**
     * Does nothing when either list is empty.
     */
    public void selectFirst() {
        List<Claim> items = getItems();
        if ((items != null) && (!items.isEmpty()) && (claimIds != null) &&
                (!claimIds.isEmpty())) {
            selectedPosition = 0;
            ((ClaimsNavigationActivity) fragment.getActivity())
                    .showClaimDetails(items.get(0), claimIds.get(0));
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so every field below is reset on each bind.
            convertView = inflater.inflate(itemLayoutRes, null);
        }
        // Hidden first because a recycled row may still show the marker from a previously selected
        // position.
        View marker = convertView.findViewById(R.id.selection_marker);
        if (marker != null) {
            marker.setVisibility(View.INVISIBLE);
        }

        TextView amount = (TextView) convertView.findViewById(R.id.amount);
        TextView date = (TextView) convertView.findViewById(R.id.date);
        TextView type = (TextView) convertView.findViewById(R.id.type);

        Claim item = getItem(position);
        date.setText(DateUtils.normalizeDate(item.getTransactionDate()));
        type.setText(item.getType());
        amount.setText(CommonUtils.formatAmount(item.getAmount()));

        View imageView = convertView.findViewById(R.id.is_uploaded_icon);
        // The icon shows only when the claim has receipts.
        imageView.setVisibility(item.getReceipts().isEmpty() ? View.GONE : View.VISIBLE);

        // A new listener on each bind keeps a recycled row tied to its current position and claim.
        convertView.setOnClickListener(new ClaimClickListener(this, position, item));

        // Phones get a transparent background and no highlight. Tablets highlight the selected row
        // and reset the others to the plain background.
        if (FisApplication.isPhone()) {
            convertView.setBackgroundColor(0);
        } else if (position == selectedPosition) {
            highlightView(convertView);
        } else {
            convertView.setBackgroundResource(R.color.listview_item_odd_bg);
            setSelectionMarker(convertView, false);
        }

        return convertView;
    }
}
