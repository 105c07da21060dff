/*
 * Click handler that launches the camera through UiUtils with its request code and path, then
 * closes the dialog it was given.
 */
package com.zenrador.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.view.View;

import com.zenrador.fismobile.BaseActivity;
import com.zenefits.fismobile.R;

final class TakePhotoListener implements View.OnClickListener {
    final BaseActivity activity;
    final int requestCode;
    final String path;
    final Dialog dialog;

    TakePhotoListener(BaseActivity activity, int requestCode, String path, Dialog dialog) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.path = path;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // On ActivityNotFoundException the failure is logged under the activity's simple class
        // name, an error toast is shown and progress is hidden; the exception goes no further.
        try {
            UiUtils.launchCamera(activity, requestCode, path);
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError(activity.getClass().getSimpleName(), "Photo Activity not found", e);
            activity.showToastRes( R.string.open_camera_error );
            activity.hideProgress();
        }
        // Reached on both the success and the failure path, so the dialog always closes.
        dialog.dismiss();
    }
}
