/*
 * Final registration screen. Continue submits the stored password through sendRequest with this
 * fragment as the error listener. Cancel clears state with CommonUtils.cleanUp and closes the
 * activity.
 */
package com.zenrador.fismobile.view;

import android.view.LayoutInflater;
import android.view.View;

import com.zenrador.data.ErrorInfo;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.ErrorListener;
import com.zenefits.fismobile.R;

public class RegisterCompletedFragment extends RegisterFragment implements ErrorListener {

    @Override
    protected int getLayoutId() {
        return R.layout.register_completed;
    }

    @Override
    protected boolean showCancelButton() {
        return true;
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        showErrorCode(R.string.secure_authentication_setup);
        this.loadEnrollInfo();
    }

    @Override
    protected void onContinue() {
        showProgress();
        sendRequest(enrollRequest.password, false, this);
    }

    @Override
    protected void onCancel() {
        // Cleanup runs before finish, while the activity is still available to pass in.
        CommonUtils.cleanUp(getActivity());
        getActivity().finish();
    }

    @Override
    public void onError(ErrorInfo error) {
        // Progress is hidden before the message so the busy state is cleared when the error
        // appears.
        hideProgress();
        // The message text is derived from the thrown error carried in the error info.
        String text = CommonUtils.getErrorText(error.mThrowable);
        showMessage(text);
    }
}
