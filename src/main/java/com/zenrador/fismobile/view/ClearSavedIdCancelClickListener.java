/*
 * Closes the host activity of a ClearSavedIdFragment when the cancel view is clicked, without
 * removing anything.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;

class ClearSavedIdCancelClickListener implements View.OnClickListener {

    final ClearSavedIdFragment fragment;

    ClearSavedIdCancelClickListener(ClearSavedIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeActivity(fragment.getActivity());
    }
}
