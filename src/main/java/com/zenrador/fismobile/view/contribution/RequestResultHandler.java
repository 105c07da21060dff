package com.zenrador.fismobile.view.contribution;

import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

/**
 * Hides progress and, when the failure handler did not take the result, passes its message
 * to showContributionsJson.
 */
class RequestResultHandler implements Runnable {
    final AccountInfoFragmentBase owner;
    final RequestResult result;

    RequestResultHandler(AccountInfoFragmentBase owner, RequestResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.hideProgress();
        if (!CommonUtils.handleRequestFailure(owner.getActivity(), result)) {
            owner.showContributionsJson(result.mMessage);
        }
    }
}
