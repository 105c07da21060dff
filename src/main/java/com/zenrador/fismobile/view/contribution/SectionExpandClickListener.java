/*
 * Click listener that expands or collapses one section view and swaps the label's plus or minus
 * icon. It builds an ExpandAnimation from 500 and the view's measured height, and it reads and
 * flips the section's flag through a Toggleable.
 */
package com.zenrador.fismobile.view.contribution;

import android.view.View;
import android.widget.TextView;

import com.zenrador.fismobile.ExpandAnimation;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class SectionExpandClickListener implements View.OnClickListener {
    final AccountContributionsFragment fragment;
    final View view;
    final Toggleable toggle;
    final TextView label;

    SectionExpandClickListener(AccountContributionsFragment fragment, View view, Toggleable toggle, TextView label) {
        this.fragment = fragment;
        this.view = view;
        this.toggle = toggle;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The animation and the icon are both built from the flag before toggle() flips it, so the
        // order of these lines matters.
        ExpandAnimation anim = new ExpandAnimation(view, 500, UiUtils.measureHeight(view), toggle.isExpanded());
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, toggle.isExpanded() ? R.drawable.minus : R.drawable.plus, 0);
        toggle.toggle();
        view.startAnimation(anim);
    }
}
