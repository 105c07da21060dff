/*
 * Shows an editable form for one dependant's phone, home address and optional shipping address,
 * and sends the edits in an UpdateDependantRequest. onCreateView reads the DependantDetails from
 * the arguments and binds the views. It wires ShippingRadioListener to show or hide the shipping
 * block and SaveDependantClickListener to call save, then fills the form from the dependant. On
 * save, validate finds the first missing required field; only if none is missing does collectInput
 * write the form back into the same dependant object, which is then sent with this fragment as
 * callback. The reply reaches onResult and is handled by SaveDependantResultRunnable on the UI
 * thread.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zenrador.data.DependantDetails;
import com.zenrador.data.RequestResult;
import com.zenrador.data.State;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.UpdateDependantRequest;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

public class EditDependantFragment extends BaseFragment<ProfileFragmentActivity> implements RequestCallback {

    private static final String TAG = EditDependantFragment.class.getSimpleName();

    /**
     * The object being edited; collectInput writes into it in place, so the request sends the same
     * instance that populateFields read from.
     */
    private DependantDetails dependant;

    /**
     * Package-private so ShippingRadioListener can fade and hide it; it wraps the shipping address
     * fields.
     */
    View shippingAddressView;

    private EditText addressLine1;

    private EditText addressLine2;

    private Spinner state;

    private EditText city;

    private EditText zip;

    private EditText phone;

    private EditText shippingLine1;

    private EditText shippingLine2;

    private Spinner shippingState;

    private EditText shippingCity;

    private EditText shippingZip;

    /**
     * A checked rb_yes means a separate shipping address is entered; this decides whether the
     * shipping fields are validated and whether they are copied or blanked on save.
     */
    private RadioGroup radioGroup;

    private View locationWrapper;

    public EditDependantFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must contain every view id looked up below, since the results are used
        // without null checks.
        ViewGroup layout = (ViewGroup) inflater
                .inflate(FisApplication.isPhone() ? R.layout.edit_dependant : R.layout.edit_dependant_tablet, null);
        assert layout != null;

        handleResult(R.string.edit_dependant_cap, R.string.edit_dependant_cap);

        this.dependant = (DependantDetails) getArguments().getSerializable("DEPENDANT_INFO");

        phone = (EditText) layout.findViewById(R.id.phone);
        addressLine1 = (EditText) layout.findViewById(R.id.address_line_1);
        addressLine2 = (EditText) layout.findViewById(R.id.address_line_2);
        city = (EditText) layout.findViewById(R.id.et_city);
        state = (Spinner) layout.findViewById(R.id.et_state);
        // Both spinners get adapters over the same application state list, so an index from
        // getStateIndex selects the matching entry in either one.
        state.setAdapter(UiUtils.createAdapter(getBaseActivity(), FisApplication.getInstance().getStates()));
        zip = (EditText) layout.findViewById(R.id.et_zip);
        shippingLine1 = (EditText) layout.findViewById(R.id.shipping_line_1);
        shippingLine2 = (EditText) layout.findViewById(R.id.shipping_line_2);
        shippingCity = (EditText) layout.findViewById(R.id.shipping_et_city);
        shippingState = (Spinner) layout.findViewById(R.id.shipping_et_state);
        shippingState.setAdapter(UiUtils.createAdapter(getBaseActivity(), FisApplication.getInstance().getStates()));
        shippingZip = (EditText) layout.findViewById(R.id.shipping_et_zip);
        locationWrapper = layout.findViewById(R.id.location_wrapper);
        shippingAddressView = layout.findViewById(R.id.shipping_address);
        radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
        // Set before populateFields calls radioGroup.check, which may then fire this listener;
        // populateFields sets the shipping visibility itself afterwards either way.
        radioGroup.setOnCheckedChangeListener(new ShippingRadioListener(this));

        View saveButton = layout.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new SaveDependantClickListener(this));

        // Runs last because it writes into every view and spinner bound above.
        populateFields();
        return layout;
    }

    /**
     * Validation runs before collectInput, so an invalid form never changes the dependant. A
     * result of 0 means valid; any other value is a string resource that is shown, and then no
     * request is sent.
     */
    final void save() {
        int errorMsgResId = validate();

        if (errorMsgResId == 0) {
            collectInput();
            showProgress();
            sendRequest(new UpdateDependantRequest(dependant), this);
        } else {
            showStringMessage(errorMsgResId);
        }
    }

    private int validate() {
        int errorMsgId = 0;
        if (CommonUtils.isEmpty(addressLine1.getText())) {
            errorMsgId = R.string.please_fill_address;
        } else if (CommonUtils.isEmpty(city.getText())) {
            errorMsgId = R.string.please_fill_city;
        } else if (CommonUtils.isNullOrEmpty(((State) state.getSelectedItem()).code)) {
            errorMsgId = R.string.please_fill_state;
        } else if (CommonUtils.isEmpty(zip.getText())) {
            errorMsgId = R.string.please_fill_zip;
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            if (CommonUtils.isEmpty(shippingLine1.getText())) {
                errorMsgId = R.string.please_fill_address;
            } else if (CommonUtils.isEmpty(shippingCity.getText())) {
                errorMsgId = R.string.please_fill_city;
            } else if (CommonUtils.isNullOrEmpty(((State) shippingState.getSelectedItem()).code)) {
                errorMsgId = R.string.please_fill_state;
            } else if (CommonUtils.isEmpty(shippingZip.getText())) {
                errorMsgId = R.string.please_fill_zip;
            }
        }
        return errorMsgId;
    }

    private void collectInput() {
        // Cleared first so that a null selection leaves State null instead of the previous code.
        dependant.State = null;
        State billingState = (State) state.getSelectedItem();
        if (billingState != null) {
            dependant.State = billingState.code;
        }
        dependant.City = city.getText().toString();
        dependant.Zip = zip.getText().toString();
        dependant.Phone = phone.getText().toString();
        dependant.AddressLine1 = addressLine1.getText().toString();
        dependant.AddressLine2 = addressLine2.getText().toString();

        // Country is only filled in when it is null or empty; an existing value is kept.
        if (TextUtils.isEmpty(dependant.Country)) {
            dependant.Country = "US";
        }

        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_yes) {
            // The shipping lines are trimmed, but the home lines, city and zip are stored as
            // typed.
            dependant.ShippingAddressLine1 = shippingLine1.getText().toString().trim();
            dependant.ShippingAddressLine2 = shippingLine2.getText().toString().trim();
            dependant.ShippingAddressState = null;

            State shipState = (State) shippingState.getSelectedItem();
            if (shipState != null) {
                dependant.ShippingAddressState = shipState.code;
            }

            dependant.ShippingAddressCity = shippingCity.getText().toString();
            dependant.ShippingAddressZip = shippingZip.getText().toString();

            if (TextUtils.isEmpty(dependant.ShippingAddressCountry)) {
                dependant.ShippingAddressCountry = "US";
            }
        } else {
            // With rb_no, every shipping field including the country is cleared to an empty
            // string, not null.
            dependant.ShippingAddressLine1 = "";
            dependant.ShippingAddressLine2 = "";
            dependant.ShippingAddressState = "";
            dependant.ShippingAddressCity = "";
            dependant.ShippingAddressZip = "";
            dependant.ShippingAddressCountry = "";
        }
    }

    private void populateFields() {

        phone.setText(dependant.Phone);
        addressLine1.setText(dependant.AddressLine1);
        addressLine2.setText(dependant.AddressLine2);
        // Maps the stored state code to a position in the spinner's state list.
        int selection = FisApplication.getInstance().getStateIndex(dependant.State);
        state.setSelection(selection);
        city.setText(dependant.City);
        zip.setText(dependant.Zip);

        shippingLine1.setText(dependant.ShippingAddressLine1);
        shippingLine2.setText(dependant.ShippingAddressLine2);
        shippingCity.setText(dependant.ShippingAddressCity);
        shippingZip.setText(dependant.ShippingAddressZip);
        int shippingStateSelection = FisApplication.getInstance().getStateIndex(dependant.ShippingAddressState);
        shippingState.setSelection(shippingStateSelection);

        // The radio choice and the visibility follow the loaded data, so a dependant with a stored
        // shipping address opens with the shipping block shown.
        boolean showShipping = !CommonUtils.hasNoShippingAddress(dependant);

        radioGroup.check(showShipping ? R.id.rb_yes : R.id.rb_no);
        shippingAddressView.setVisibility(showShipping ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(RequestResult result) {
        // The result is handled on the UI thread because the runnable hides progress, shows
        // messages and updates the activity.
        postOnUiThread(new SaveDependantResultRunnable(this, result));
    }
}
