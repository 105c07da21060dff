/*
 * Switches the registration id field between employer id and card number input when the spinner
 * selection changes. The chosen text is compared case-insensitively with the first registrationIds
 * entry. A match shows employer id input, any other string shows card number input, and non-string
 * items are ignored. The keyboard is hidden on each string selection.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.AdapterView;

import com.zenefits.fismobile.R;

class RegistrationIdSelectListener implements AdapterView.OnItemSelectedListener {
    final RegisterUnPwdFragment fragment;

    RegistrationIdSelectListener(RegisterUnPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = fragment.registrationIdSpinner.getItemAtPosition(position);
        if (!(selectedItem instanceof String)) {
            return;
        }
        String newValue = (String)selectedItem;
        fragment.hideKeyboard();
        if (fragment.getResources().getStringArray(R.array.registrationIds)[0].equalsIgnoreCase(newValue)) {
            fragment.registrationIdEditText.showEmployerId();
        } else {
            fragment.registrationIdEditText.showCardNumber();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
