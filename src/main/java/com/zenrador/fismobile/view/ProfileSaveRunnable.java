package com.zenrador.fismobile.view;

import android.text.TextUtils;

import com.zenrador.data.RequestResult;
import com.zenrador.exception.ServerException;
import com.zenrador.util.CommonUtils;

import java.util.Map;

class ProfileSaveRunnable implements Runnable {

	final ProfileEditFragment owner;
	final RequestResult result;

	ProfileSaveRunnable(ProfileEditFragment profileeditfragment,
			RequestResult requestresult) {
		owner = profileeditfragment;
		result = requestresult;
	}

	/**
	 * Hides progress first. Nothing further happens when detached or when common errors
	 * were already handled.
	 */
	@Override
	public void run() {
		owner.hideProgress();
		if ((ProfileFragmentActivity) owner.getBaseActivity() == null
				|| CommonUtils.handleCommonError(owner.getBaseActivity(), result))
			return;
		if (result.mSuccess) {
			// On success, mAdditionalInfo is cast unchecked to the updated profile map.
			owner.onProfileSaved((Map) result.mAdditionalInfo);
		} else if (result.mErrorInfo == null
				|| !(result.mErrorInfo.mThrowable instanceof ServerException)) {
			owner.showMessage(CommonUtils.getErrorMessage(result));
		} else {
			// Prefer the server's own message when it sent one
			String s;
			if (TextUtils.isEmpty(result.mErrorInfo.mErrorMessage))
				s = CommonUtils.getErrorMessage(result);
			else
				s = result.mErrorInfo.mErrorMessage;
			owner.showMessage(s);
		}
	}

}
