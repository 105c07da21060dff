/*
 * Handles a PIN result on the UI thread. A successful non-empty reply is a JSON int array that is
 * turned into a bitmap and shown in an image dialog titled with the pin string. Other non-error
 * replies show an error dialog, and progress is hidden in every branch.
 */
package com.zenrador.fismobile.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class PinResultRunnable implements Runnable {
    final PinRequestCallback callback;
    final RequestResult result;


    PinResultRunnable(PinRequestCallback callback, RequestResult result) {
        super();
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (CommonUtils.isRequestError(callback.activity, result)) {
            callback.activity.hideProgress();
        } else {
            if (result.mSuccess && !TextUtils.isEmpty(result.mMessage)) {

                try {
                    // decipher Integer encoding back into image
                    int[] ints = callback.activity.gson.fromJson(result.mMessage, int[].class);
                    Bitmap image = CommonUtils.toBitmap(ints);
                    String title = callback.activity.getString(R.string.pin);

                    final MessageDialog dialog = UiUtils.createImageDialog(callback.activity, title, image);
                    dialog.show();
                    dialog.centerLayouts();

                } catch (Exception ex) {
                    Log.e(callback.activity.tag, "", ex);
                    callback.activity.setActionBarTitle(R.string.server_error);
                }

            } else {
                callback.activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            }

            callback.activity.hideProgress();
        }
    }
}
