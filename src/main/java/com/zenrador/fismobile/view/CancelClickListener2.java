package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.util.CommonUtils;

/**
 * Cancel path for the clear-saved-id screen: closes the hosting activity without removing
 * anything.
 */
class CancelClickListener2 implements View.OnClickListener {

    final ClearSavedIdFragment fragment;

    CancelClickListener2(ClearSavedIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.closeActivity(fragment.getActivity());
    }
}
