/*
 * Base for secure-logon form fragments hosted by a SecureLogonFragmentActivity. sendTokenRequest
 * tags each token action with the stored encoded username. It passes the caller's callback to the
 * activity's request handler, which cancels any pending request first. showRetryDialog presents
 * failures: its retry button runs the caller's callback, and its other action restarts the
 * session.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.RequestCallback;
import com.zenrador.transport.SecureLogonActionRequest;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

/**
 * Secure logon fragment base class
 */
public abstract class SecureLogonFragment extends FormFragment<SecureLogonFragmentActivity>
{
    private RequestCallback responseCallback;

    protected void sendTokenRequest (SecureLogonActionType action, RequestCallback listener, String param)
    {
        String accountAlias = FisApplication.getInstance().getEncodedUsername();
        // An empty stored username sends nothing; the user is asked for a non-empty id and
        // progress is hidden.
        if (!TextUtils.isEmpty(accountAlias))
        {
            showProgress();
            try
            {
                this.responseCallback = listener;
                SecureLogonActionRequest request = new SecureLogonActionRequest(accountAlias, action, param);
                sendRequest (request, responseCallback);
            } catch (Exception e)
            {
                // A failure while building or sending the request is logged; the progress shown
                // above is then hidden and the internal-error dialog appears.
                CommonUtils.logError(tag, "Error while sending SecureOptTokenRequest", e);
                hideProgress();
                showInternalError();
            }
        }
        else
        {
            this.getBaseActivity().hideKeyboard();
            this.showStringMessage(R.string.enter_non_empty_id);
            hideProgress();
        }
    }

    protected void showRetryDialog (String messageHtml, Callback callback)
    {
        final MessageDialog dialog = UiUtils.createMessageDialog(getActivity(), Html.fromHtml(messageHtml));

        dialog.setNegativeAction (new RetryListener (this));
        dialog.setPositiveButton(getString(R.string.retry_cap), callback);
        dialog.show();
    }

    @Override
    protected void onCancel ()
    {
        SecureLogonFragmentActivity activity = getBaseActivity();
        if (activity != null)
        {
            activity.confirmCancelLogon();
        }
    }

    // Support-library lifecycle callback receiving the saved state.
    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity is created, including re-creation, and puts the
        // device-not-recognized text in the action bar title.
        this.showErrorCode(R.string.we_do_not_recognize_your_device);
    }
}
