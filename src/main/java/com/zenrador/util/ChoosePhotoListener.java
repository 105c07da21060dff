/*
 * Click handler that launches the image picker through UiUtils with its request code, then closes
 * the dialog it was given.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.zenrador.fismobile.BaseActivity;
import com.zenefits.fismobile.R;

final class ChoosePhotoListener implements View.OnClickListener {
    final BaseActivity activity;
    final int requestCode;
    final Dialog dialog;

    ChoosePhotoListener(BaseActivity activity, int requestCode, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // If no activity can handle the picker, the failure is logged under the activity's simple
        // class name, an error toast shows and progress is hidden.
        try {
            UiUtils.launchImagePicker(activity, requestCode);
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError(activity.getClass().getSimpleName(), "Media Activity not found", e);
            activity.showToastRes( R.string.open_media_error );
            activity.hideProgress();
        }
        dialog.dismiss();
    }
}
