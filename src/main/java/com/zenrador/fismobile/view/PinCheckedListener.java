/*
 * Keeps the submit view's enabled state in step with the radio choice. With "no" checked, the view
 * is enabled only when the card reports PINs available; with anything else checked it is always
 * enabled. The state is read from the fragment's group rather than from the id argument.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.RadioGroup;

import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class PinCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final StolenCardFragment fragment;
    final View view;

    PinCheckedListener(StolenCardFragment fragment,View view){
        this.fragment=fragment;
        this.view=view;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
        if (fragment.radioGroup.getCheckedRadioButtonId() == R.id.rb_no) {
            UiUtils.setEnabledTinted(view, fragment.card.arePinAvailable());
        } else {
            UiUtils.setEnabledTinted(view, true);
        }
    }
}
