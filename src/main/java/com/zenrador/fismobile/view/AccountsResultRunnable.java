package com.zenrador.fismobile.view;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;

class AccountsResultRunnable implements Runnable {

    final AccountsResultCallback callback;
    final RequestResult result;

    AccountsResultRunnable(AccountsResultCallback callback, RequestResult result) {
        super();
        this.callback = callback;
        this.result = result;
    }

    /**
     * A request-level error only hides progress. On success the session flag is set and the accounts are
     * stored and home opens. Any other failure hides progress first, then clears the flag, then reports
     * the error info.
     */
    @Override
    public void run() {
        if (CommonUtils.isRequestError(callback.fragment.getBaseActivity(), result)) {
            callback.fragment.hideProgress();
        } else {
            if (result.mSuccess) {
                FisApplication.getInstance().setSessionFlag(true);
                callback.fragment.storeAccountsAndOpenHome(result.mMessage, callback.saveOnlineId);
            } else {

                callback.fragment.hideProgress();
                FisApplication.getInstance().setSessionFlag(false);
                callback.fragment.handleErrorInfo(result.mErrorInfo, callback.errorHandler);
            }
        }
    }
}
