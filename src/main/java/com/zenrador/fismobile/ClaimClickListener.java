/*
 * Handles a tap on a claim row. It records the row's position as the adapter's selection and asks
 * the hosting ClaimsNavigationActivity to show that claim with the id at the same index of
 * claimIds. It then redraws the list so the highlight moves.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.Claim;
import com.zenrador.fismobile.view.ClaimsNavigationActivity;

class ClaimClickListener implements View.OnClickListener {
    final ClaimsAdapter adapter;
    final int position;
    final Claim claim;

    ClaimClickListener(ClaimsAdapter adapter, int position, Claim claim) {
        this.adapter = adapter;
        this.position = position;
        this.claim = claim;
    }

    public void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        ((ClaimsNavigationActivity) this.adapter.fragment.getActivity())
                .showClaimDetails(this.claim, (String) this.adapter.claimIds.get(this.position));
        this.adapter.notifyDataSetChanged();
    }
}
