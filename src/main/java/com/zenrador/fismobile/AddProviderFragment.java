/*
 * Form screen for adding a payment provider. A save click builds a PayProvider from the fields and
 * checks it with validate. It then runs two requests: the first gets a new provider id and is
 * answered by AddProviderCallback, and the second saves the provider and is answered by this
 * fragment's onResult. onResult hands the save reply to AddProviderResultTask through
 * postOnUiThread.
 */
package com.zenrador.fismobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenrador.data.PayProvider;
import com.zenrador.data.RequestResult;
import com.zenrador.data.State;
import com.zenrador.fismobile.view.BaseFragment;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

public class AddProviderFragment extends BaseFragment<ClaimsFragmentActivity>
        implements RequestCallback {

    /**
     * Replaced on each valid save click; it holds the provider that the id reply completes.
     */
    AddProviderCallback providerCallback;
    private EditText providerNameField;
    private EditText addressLine1Field;
    private EditText addressLine2Field;
    private EditText cityField;
    private Spinner stateSpinner;
    private EditText zipField;
    private EditText phoneField;
    private View rootView;
    private View saveButton;
    private View cancelButton;

    private void setupClickListeners() {
        cancelButton.setOnClickListener(new BackClickListener(this));
        saveButton.setOnClickListener(new SaveProviderClickListener(this));
    }

    /**
     * Every field is read as typed, with no trimming. TpaId comes from the application. State is
     * the code of the selected State, or null when nothing is selected, and validate then reports
     * that case.
     */
    final PayProvider buildProvider() {
        PayProvider provider = new PayProvider();
        provider.Addr1 = addressLine1Field.getText().toString();
        provider.Addr2 = addressLine2Field.getText().toString();
        provider.City = cityField.getText().toString();
        provider.ProviderName = providerNameField.getText().toString();
        provider.Zip = zipField.getText().toString();
        provider.Phone = phoneField.getText().toString();
        provider.TpaId = FisApplication.getInstance().getTpaId();
        State state = (State) stateSpinner.getSelectedItem();
        provider.State = state == null ? null : state.code;
        return provider;
    }

    // returns the message resource for the first missing required field, or 0 when all are set
    int validate(PayProvider provider) {
        // Fields are checked in form order, so with both the name and the city empty, the name
        // message is returned. The phone and the second address line are optional.
        return TextUtils.isEmpty(provider.ProviderName) ? R.string.please_fill_provider_name
                : (TextUtils.isEmpty(provider.Addr1) ? R.string.please_fill_address
                : (TextUtils.isEmpty(provider.City) ? R.string.please_fill_city
                : (TextUtils.isEmpty(provider.State) ? R.string.please_fill_state
                : (TextUtils.isEmpty(provider.Zip) ? R.string.please_fill_zip : 0))));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(mergeFlags(
                R.layout.add_provider, R.layout.add_provider_tablet), null);

        handleResult(R.string.add_new_provider_cap, R.string.add_new_provider_cap);

        providerNameField = (EditText) rootView.findViewById(R.id.provider_name);
        addressLine1Field = (EditText) rootView.findViewById(R.id.address_line_1);
        addressLine2Field = (EditText) rootView.findViewById(R.id.address_line_2);
        cityField = (EditText) rootView.findViewById(R.id.city);
        stateSpinner = (Spinner) rootView.findViewById(R.id.state);
        // The spinner lists the application's states; buildProvider casts the selected item back
        // to State.
        stateSpinner.setAdapter(UiUtils.createAdapter(getBaseActivity(), FisApplication.getInstance().getStates()));
        zipField = (EditText) rootView.findViewById(R.id.zip);
        phoneField = (EditText) rootView.findViewById(R.id.phone);
        saveButton = rootView.findViewById(R.id.save);
        cancelButton = rootView.findViewById(R.id.cancel);
        setupClickListeners();
        return rootView;
    }

    @Override
    public void onResult(RequestResult result) {
        // Receives only the save request's reply; the id request's reply goes to providerCallback.
        postOnUiThread(new AddProviderResultTask(this, result));
    }
}
