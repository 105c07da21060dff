/*
 * Runs on the UI thread for the replacement-card reply. It always hides progress first. If the
 * activity is gone, or common error handling takes the result, nothing else happens. Otherwise
 * success shows a cancelable dialog whose OK button passes this task to
 * SuccessDialogClickListener, and failure shows the result's error message.
 */
package com.zenrador.fismobile.view;

import android.app.AlertDialog;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class RequestSuccessTask implements Runnable {
    final StolenCardRequestCallback parent;
    final RequestResult result;
    RequestSuccessTask(StolenCardRequestCallback parent,RequestResult result){
        this.parent=parent;
        this.result=result;
    }

    @Override
    public void run() {
        parent.fragment.hideProgress();
        CardsFragmentActivity activity = parent.fragment.getBaseActivity();
        if (activity != null && !CommonUtils.handleCommonErrors(activity, result)) {
            if (result.mSuccess) {
                CommonUtils.logDebug(parent.fragment.tag, result.mMessage);
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.success)
                        .setMessage("Your request has been sent successfully")
                        .setPositiveButton(R.string.btn_ok, new SuccessDialogClickListener(this,activity))
                        .setCancelable(true)
                        .show();
            } else {
                parent.fragment.showMessage(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
