/*
 * Click listener for the provider list's add button; it asks the fragment's base activity to add a
 * pay provider.
 */
package com.zenrador.fismobile;

import android.view.View;

class AddProviderClickListener implements View.OnClickListener {
     final ProviderListFragment fragment;
    
    AddProviderClickListener(ProviderListFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.getBaseActivity().addPayProvider();
    }

}
