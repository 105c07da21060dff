/*
 * Fades the profile form's shipping block in or out when the shipping radio choice changes, then
 * sets whether it is shown.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;

import com.zenefits.fismobile.R;

class ProfileShippingRadioListener implements RadioGroup.OnCheckedChangeListener {

    final EditProfileFragment fragment;

    ProfileShippingRadioListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_no) {
            Animation fadeout = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fadeout);
            fragment.shippingContainer.startAnimation(fadeout);
        } else {
            Animation fadein = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fadein);
            fragment.shippingContainer.startAnimation(fadein);
        }
        // Any id other than rb_yes hides the block, while the fade-in runs for any id other than
        // rb_no; visibility is set right after the animation starts.
        fragment.shippingContainer.setVisibility(checkedId == R.id.rb_yes ? View.VISIBLE : View.GONE);
    }
}
