/*
 * Handles a profile request result on the UI thread. CommonUtils gets the first chance to handle
 * common errors. Otherwise, a successful result whose extra info is a Map is unpacked into the
 * profile and the dependant array and shown, and any other result shows an error dialog. Progress
 * is hidden on every path.
 */
package com.zenrador.fismobile.view;

import com.zenrador.data.Dependant;
import com.zenrador.data.ProfileItem;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

import java.util.Map;

class ProfileResultHandler implements Runnable {
    final ProfileResultCallback owner;
    final RequestResult result;

    ProfileResultHandler(ProfileResultCallback callback, RequestResult requestResult) {
        owner = callback;
        result = requestResult;
    }

    @Override
    public void run() {
        if (CommonUtils.handleCommonError(owner.activity, result)) {
            owner.activity.hideProgress();
        } else {
            // Success alone is not enough, because the extra info must be a Map before it can be
            // cast and read by key.
            boolean hasProfile = (result.mSuccess) && ((result.mAdditionalInfo instanceof Map));
            if (hasProfile) {
                Map additionalInfo = (Map) result.mAdditionalInfo;
                owner.activity.showProfile(
                        (ProfileItem) additionalInfo.get("PROFILE"),
                        (Dependant[]) additionalInfo.get("DEPENDANT_INFO"));
            } else {
                owner.activity.showErrorDialog(CommonUtils.getErrorMessage(result));
            }
            owner.activity.hideProgress();
        }
    }
}
