/*
 * Runnable that, for a result the failure handler does not take, shows the returned contributions
 * JSON on the fragment. It then re-parses the fragment's account JSON and posts an
 * AccountInfoDisplayTask on the fragment's handler to load the HSA summary.
 */
package com.zenrador.fismobile.view.contribution;

import android.util.Log;
import android.widget.Toast;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.AccountInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoLoader implements Runnable {
    final AccountContributionsFragment fragment;
    final RequestResult result;

    AccountInfoLoader(AccountContributionsFragment fragment, RequestResult result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        // A true return from handleRequestFailure stops all further work here.
        if (!CommonUtils.handleRequestFailure(fragment.getActivity(), result)) {
            fragment.showContributionsJson(result.mMessage);

            AccountInfo info = new AccountInfo();

            try {
                JSONObject obj = new JSONObject(fragment.accountJson);
                info.fill(obj);

                // Posted rather than called, so loadHsaSummary runs in a later pass of the
                // handler's queue, after the contributions are shown.
                fragment.handler.post(new AccountInfoDisplayTask(this, info));
            } catch (JSONException e) {
                if (ConfigConstants.sessionStarted) {
                    Log.d(AccountContributionsFragment.TAG, "Unable to parse account info");
                }
                Toast.makeText(fragment.getActivity(), R.string.internal_error, Toast.LENGTH_LONG).show();
            }
        }
    }
}
