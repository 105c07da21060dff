/*
 * Runs on the UI thread with a receipt upload result. It hides progress, leaves common errors to
 * CommonUtils, and logs a successful message before passing it to the cached transaction details
 * fragment. Other failures get an error dialog.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class TransactionResultHandler implements Runnable {

    final ReceiptUploadCallback owner;
    final RequestResult result;

    TransactionResultHandler(final ReceiptUploadCallback cbck, final RequestResult res) {
        owner = cbck;
        result = res;
    }

    @Override
    public void run() {
        owner.activity.hideProgress();
        if (!CommonUtils.handleCommonError(owner.activity, result)) {
            if (result.mSuccess) {

                CommonUtils.log(owner.activity.tag, result.mMessage);

                BaseFragment bs = owner.activity.getCachedFragment("TRANSACTION_DETAILS_FRAGMENT");
                // When no transaction details fragment is cached, the successful result is only
                // logged.
                if (bs != null && bs instanceof TransactionDetailsFragment) {
                    ((TransactionDetailsFragment) bs).saveUploadedReceipts(result.mMessage);
                }
            }
            else {

                owner.activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
