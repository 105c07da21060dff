/*
 * Save button handler for the add-provider form. It builds the provider and validates it. If a
 * required field is missing, it shows that field's message. Otherwise it shows progress and
 * requests a new provider id, and AddProviderCallback turns that reply into the save request.
 */
package com.zenrador.fismobile;

import android.view.View;

import com.zenrador.data.PayProvider;
import com.zenrador.transport.NewProviderIdRequest;

class SaveProviderClickListener implements View.OnClickListener {
    final AddProviderFragment fragment;

    SaveProviderClickListener(AddProviderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PayProvider provider = fragment.buildProvider();
        int errorResourceId = fragment.validate(provider);
        if (errorResourceId != 0) {
            fragment.showStringMessage(errorResourceId);
        } else {
            TaskFragment taskFragment = fragment.getBaseActivity().getTaskFragment();
            if (taskFragment != null) {
                fragment.showProgress();
                // Stored on the fragment, replacing any callback from an earlier save click.
                fragment.providerCallback = new AddProviderCallback(fragment, provider);
                // first, get a new id
                taskFragment.runRequest(new NewProviderIdRequest(), fragment.providerCallback);
            }
        }
    }
}
