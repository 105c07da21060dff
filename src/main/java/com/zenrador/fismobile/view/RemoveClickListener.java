/*
 * Removes the current online ID through the application, shows a confirmation toast and closes the
 * ClearSavedIdFragment's host activity.
 */
package com.zenrador.fismobile.view;

import android.view.View;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class RemoveClickListener implements View.OnClickListener {

    final ClearSavedIdFragment fragment;

    RemoveClickListener(ClearSavedIdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Removal comes first, so the toast and close follow only once it has returned.
        FisApplication.getInstance().removeCurrentOnlineId();
        fragment.getBaseActivity().showToastRes(R.string.id_successfully_removed);
        CommonUtils.closeActivity(fragment.getActivity());
    }
}
