/*
 * Applies an HSA account info response on the UI thread. A failed request gives an internal error
 * toast, and a non-empty message is parsed with Gson as an HSAAccountInfo array. An empty message
 * or an empty array shows the server's error text instead.
 */
package com.zenrador.fismobile.view.contribution;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenrador.data.HSAAccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

class AccountInfoResultHandler implements Runnable {
    final AccountInfoCallback callback;
    final RequestResult result;

    AccountInfoResultHandler(AccountInfoCallback callback, RequestResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Progress is hidden first on every path, success or failure.
        callback.fragment.hideProgress();
        if (!result.mSuccess) {
            Toast.makeText(callback.fragment.getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
        } else if (result.mSuccess && !TextUtils.isEmpty(result.mMessage)) {
            // Only the first array element is kept; later ones are ignored.
            HSAAccountInfo[] infoList = CommonUtils.getGson().fromJson(result.mMessage, HSAAccountInfo[].class);
            if (infoList != null && infoList.length > 0) {
                callback.fragment.hsaAccountInfo = infoList[0];
                // The AccountInfo carried by the callback is stored together with the HSA details,
                // so both describe the same account before binding.
                callback.fragment.accountInfo = callback.info;
                callback.fragment.bindHsaAccountInfo();
                // The account balances are shown only after the new details have been stored and shown.
                callback.fragment.bindBalances();
            } else {
                callback.fragment.showMessage(CommonUtils.getErrorMessage(result));
            }
        } else {
            callback.fragment.showMessage(CommonUtils.getErrorMessage(result));
        }
    }
}
