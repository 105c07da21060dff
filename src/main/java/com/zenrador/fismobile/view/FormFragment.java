package com.zenrador.fismobile.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.exception.GeneralException;
import com.zenrador.exception.UnauthorizedException;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.VersionNotSupportedActivity;
import com.zenrador.transport.LogonRequest;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.ErrorListener;
import com.zenefits.fismobile.R;

/**
 * Base fragment that customize default layout for form views
 */
public abstract class FormFragment<T extends BaseActivity> extends BaseFragment<T> 
{
    private AccountsResultCallback requestCallback;
    protected TextView messageView;

    private void openVersionNotSupported()
    {
        startActivity(new Intent(getActivity(), VersionNotSupportedActivity.class));
    }
    
    void handleErrorInfo (ErrorInfo errorInfo, ErrorListener listener)
    {
        if (errorInfo != null && errorInfo.mThrowable != null)
        {
            Throwable error = errorInfo.mThrowable;
            if (error instanceof UnauthorizedException)
            {
                hideProgress();
                UnauthorizedException ex = (UnauthorizedException)error;
                // A short description (under 30 characters) or one saying "try again" goes to the
                // listener; anything else is handled as a locked account.
                if (ex.getDescription().contains("try again") || ex.getDescription().length() < 30)
                {
                    if (listener != null)
                    {
                        listener.onError(errorInfo);
                    }
                }
                else
                {
                    getBaseActivity().launchLockedAccount(getString(R.string.signin_error_locked_account_pwd));
                }
            }
            else
            {
                if (listener != null)
                {
                    listener.onError(errorInfo);
                }
            }
        }
    }

    @SuppressWarnings("all")
    void storeAccountsAndOpenHome (String accountsJson, boolean addOnlineId)
    {
        // Depends on accountFilterTypes holding at least two entries.
        String name = ConfigConstants.accountFilterTypes[1];
        FisApplication.getInstance().setAccountsJson(accountsJson);
        FisApplication.getInstance().setAccountFilter(name);
        if (addOnlineId)
        {
            FisApplication.getInstance().addOnlineId();
        }
        if (FisApplication.isPhone())
        {
            CommonUtils.launchHome(getActivity());
        }
        else
        {
            CommonUtils.launchAccounts(getActivity());
        }
        getBaseActivity().finish();
    }
    /**
     * This function is called when the cancel button is touched
     * Users should override this function and provide code for cleaning up the current fragment
     */
    protected abstract void onCancel ();
    
    /**
     * Child fragment can override and choose to define if should be visible.
     * Default is false
     *
     * @return
     */
    protected boolean showCancelButton()
    {
        return false;
    }
    
    /**
     * This is to override and choose what layout should we load
     *
     * @return
     */
    protected abstract int getLayoutId ();

    /**
     * This method should be overwritten by elements that need to handle the continue button.
     * By default does nothing.
     *
     */
    protected void onContinue ()
    {

    }

    // Support-library callback that creates the fragment view.
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)
    {
        gradientBackground = false;
        int layoutId = this.getLayoutId();
        // Inflated without a parent, so root layout params from the XML are dropped.
        View view = inflater.inflate(layoutId, null);
        assert view != null;
        // get cancel and continue buttons and redirect their listeners
        View btnView = view.findViewById(R.id.btn_cancel);
        if (btnView != null)
        {
            // The cancel button is hidden unless a subclass returns true from showCancelButton.
            if (this.showCancelButton())
            {
                btnView.setOnClickListener(new CancelClickListener(this));
            }
            else
            {
                // hide cancel button
                btnView.setVisibility(View.GONE);
            }
        }
        btnView = view.findViewById(R.id.continue_btn);
        if (btnView != null)
        {
            btnView.setOnClickListener(new ContinueClickListener(this));
        }
        // give children a chance to handle some init
        this.onViewInflated (view, inflater);
        this.adjustControlButtons (view);
        return view;
    }

    protected void adjustControlButtons (View view)
    {
        final ViewGroup controlButtonsLayout = (ViewGroup) view.findViewById(R.id.control_buttons);
        if (controlButtonsLayout != null)
        {
            // On a phone the buttons fill the width; otherwise they are at least a third of the
            // display width, e.g. 360 px on a 1080 px display.
            if (FisApplication.isPhone())
            {
                ViewGroup.LayoutParams params = controlButtonsLayout.getLayoutParams();

                // Change the width to fill parent's size in the activity
                if (params != null)
                {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
            else
            {
                WindowManager wm = getActivity().getWindowManager();
                Display display = wm.getDefaultDisplay();

                controlButtonsLayout.setMinimumWidth(CommonUtils.getDisplayWidth(display) / 3);
            }
        }
    }
    /**
     * Child fragment can override to be notified that the root layout of
     * the fragment has been inflated.
     * 
     * @param view is the root view.
     * @param inflater contains the layout inflater
     */
    protected void onViewInflated (View view, LayoutInflater inflater)
    {
    }
    /**
     * Sends a logon request to the server.
     * 
     * @param userInfo contains the info need for the request.
     * @param saveOnlineId
     */
    protected void sendRequest (String userInfo, boolean saveOnlineId, ErrorListener baseErrorListener)
    {
        showProgress();
        requestCallback = new AccountsResultCallback (this, saveOnlineId, baseErrorListener);
        LogonRequest request = new LogonRequest(userInfo);
        sendRequest(request, requestCallback);
    }
    /**
     * Hides any visible message in the screen.
     */
    protected void hideMessage ()
    {
        if (messageView != null)
            messageView.setVisibility(View.GONE);
    }

    /**
     * Get the request error message using the request result.
     *
     * @param result
     * @return is the message to display.
     */
    protected String getErrorMessage (RequestResult result)
    {
        String errorMessage = null;
        if (result.mErrorInfo != null)
        {
            if (result.mErrorInfo.mThrowable != null)
            {
                // A GeneralException opens the unsupported version screen, finishes the activity
                // and returns "", which showResultError then ignores.
                if (result.mErrorInfo.mThrowable instanceof GeneralException)
                {
                    openVersionNotSupported();
                    getActivity().finish();
                    errorMessage = "";
                }
                else
                {
                    errorMessage = CommonUtils.getErrorMessage(result.mErrorInfo.mThrowable);
                }
            }
            else
            {
                // Error info with no throwable maps to the server error message; no error info
                // maps to the internal error.
                errorMessage = getString(R.string.server_error);
            }
        }
        else
        {
            errorMessage = getString(R.string.internal_error);
        }
        return errorMessage;
    }

    public void showMessageById (int messageId)
    {
        displayMessage(getString(messageId));
    }

    /**
     * Process the request result obtained dispatching the request
     * @param result
     */
    protected void showResultError (RequestResult result)
    {
        String errorMessage = getErrorMessage(result);
        if (!TextUtils.isEmpty(errorMessage))
            displayMessage(errorMessage);
    }

    public void displayMessage (String message)
    {
        BaseActivity activity = getBaseActivity();
        if (activity != null)
        {
            activity.hideKeyboard();
        }
        if (messageView != null)
        {
            // The message is parsed as HTML, so plain text containing angle brackets or entities
            // changes.
            final CharSequence formattedText = Html.fromHtml(message);
            messageView.setText(formattedText);
            Animation animation = AnimationUtils.loadAnimation(messageView.getContext(), R.anim.fadein);
            assert animation != null;
            messageView.startAnimation(animation);
            messageView.setVisibility(View.VISIBLE);
            messageView.setEnabled(true);
            // Scrolls to the top so the message is visible when the activity is still
            // attached.
            if (activity != null)
            {
                activity.scrollToTop();
            }
        }
    }
}
