/*
 * Handles a tap on a provider row by storing the chosen provider in the ClaimAddFragment found
 * under its tag, then popping the back stack to return to it.
 */
package com.zenrador.fismobile;

import android.view.View;
import android.widget.AdapterView;

import com.zenrador.data.PayProvider;
import com.zenrador.fismobile.view.ClaimAddFragment;

class ProviderItemClickListener implements AdapterView.OnItemClickListener {
    final PayProvider[] providers;
    final ProviderListFragment fragment;

    ProviderItemClickListener(ProviderListFragment providerListFragment, PayProvider[] ps) {
        this.fragment = providerListFragment;
        providers = ps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClaimAddFragment add = (ClaimAddFragment) fragment.getFragmentManager().findFragmentByTag(ClaimAddFragment.TAG);
        if (add != null) {
            // The rows are built from this same array in order, so the list position indexes it
            // directly.
            add.payProvider = providers[position];
        }
        fragment.getFragmentManager().popBackStack();
    }
}
