/*
 * Click listener that forwards every click, whatever view it comes from, to the owning
 * BackButtonFragment's onBackClicked.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {

    final BackButtonFragment fragment;

    BackButtonClickListener(BackButtonFragment baseFragment) {
        super();
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackClicked();
    }
}
