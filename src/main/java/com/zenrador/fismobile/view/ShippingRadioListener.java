/*
 * Fades the dependant form's shipping block in or out when the shipping radio choice changes, then
 * sets whether it is shown.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.zenefits.fismobile.R;

class ShippingRadioListener implements RadioGroup.OnCheckedChangeListener {

    final EditDependantFragment fragment;

    ShippingRadioListener(EditDependantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_no) {
            Animation fadeout = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fadeout);
            fragment.shippingAddressView.startAnimation(fadeout);
        } else {
            Animation fadein = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fadein);
            fragment.shippingAddressView.startAnimation(fadein);
        }
        // Any id other than rb_yes hides the block, while the fade-in runs for any id other than
        // rb_no; visibility is set right after the animation starts.
        fragment.shippingAddressView.setVisibility(checkedId == R.id.rb_yes ? View.VISIBLE : View.GONE);
    }
}
