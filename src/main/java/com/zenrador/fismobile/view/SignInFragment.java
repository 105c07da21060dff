/*
 * Drives the first sign-in screen. The user either types an online id or taps a saved one, and the
 * id is sent in an analyze request whose reply decides the next step. Each network call stores a
 * listener that posts the result to the UI thread through a matching runnable, which calls back
 * into this fragment or the activity. The reply can lead to a locked-account screen, the
 * finish-registration dialog, the site key and password step, security questions, or a user-info
 * request for a confirmation method. showProgress runs before each request, and the result
 * handlers hide it again.
 */
package com.zenrador.fismobile.view;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.OnlineIdList;
import com.zenrador.data.RequestResult;
import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SiteKey;
import com.zenrador.data.communication.SiteKeyRequest;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.IssuerChallengeRequest;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.transport.SecureLogonAnalyzeRequest;
import com.zenrador.transport.UserInfoRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

public class SignInFragment extends SecureLogonFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, set in onViewInflated. The setup methods and
     * RemoveUserConfirmCallback look up views from it, so it must be set before they run.
     */
    View rootView;

    /**
     * Reassigned from the current layout by both setup methods. onClick does nothing while it is
     * null.
     */
    private EditText onlineIdEditText;
    /**
     * Set only in setupSignInView. While it is null, submitOnlineId treats saving as off.
     */
    private CheckBox saveOnlineIdCheckBox;
    /**
     * One instance is shared by all saved-id rows, since each reads the id from the tapped view.
     */
    private View.OnClickListener prefilledClickListener = new PrefilledUserClickListener(this);
    private View.OnLongClickListener prefilledLongClickListener = new PrefilledUserLongClickListener(this);
    /**
     * Each listener field holds the callback for the latest request of its kind, and each new send
     * replaces it.
     */
    private SiteKeyResponseListener siteKeyListener;
    private LoginResponseListener loginListener;
    private AnalyzeResponseListener analyzeListener;
    private ActionResponseListener actionListener;
    /**
     * Kept from onViewInflated so that RemoveUserConfirmCallback can rebuild the view.
     */
    LayoutInflater inflater;

   /**
     * Requests the site key (phrase and image) for the current user.
     */
    final void requestSiteKey() {
        showProgress();
        // The username is the application's encoded username, not the text in the field.
        SiteKeyRequest siteKeyRequest = new SiteKeyRequest(FisApplication.getInstance().getEncodedUsername());
        siteKeyListener = new SiteKeyResponseListener(this);
        sendRequest(siteKeyRequest, siteKeyListener);
    }

    /**
     * Sends an issuer-challenge request for the application's encoded username, and the reply
     * reaches handleSiteKeyResult through LoginResponseListener. It is called for the QUESTIONS
     * action and from the retry dialog.
     */
    final void sendLogin() {
        String username = FisApplication.getInstance().getEncodedUsername();
        // With a null or empty username, no request is sent. The keyboard and progress are hidden,
        // and showErrorDialogAndFinish is shown with the internal error text.
        if (!TextUtils.isEmpty(username)) {
            showProgress();
            try {
                loginListener = new LoginResponseListener(this);
                sendRequest(new IssuerChallengeRequest(username), loginListener);
            } catch (Exception ex) {
                CommonUtils.logError(tag, "Error while sending LoginRequest", ex);
                // Undo the progress state started by showProgress before showing the
                // error.
                hideProgress();
                showInternalError();
            }
        } else {
            getBaseActivity().hideKeyboard();
            hideProgress();
            String internalError = getString(R.string.internal_error);
            getBaseActivity().showErrorDialogAndFinish(internalError);
        }
    }

    /**
     * Builds the manual entry form. It adds the register note that holds the online-id field,
     * wires the Go key, sign-in, register and save-checkbox handlers, and shows or hides the
     * bottom text. UseDifferentUserClickListener also calls it to switch from saved rows to
     * typing.
     */
    void setupSignInView(LayoutInflater inflater) {
        ViewGroup signIn = (ViewGroup) rootView.findViewById(R.id.signin);
        View preFilledView = rootView.findViewById(R.id.signin_prefilled);
        // Removing the saved-users panel first leaves only the form when switching from saved
        // rows.
        if (null != preFilledView)
            signIn.removeView(preFilledView);

        View registerNote = ViewFactory.inflateRegisterNote(inflater);
        assert registerNote != null;
        onlineIdEditText = (EditText) registerNote.findViewById(R.id.et_onlineid);
        signIn.addView(registerNote);
        // This local shadows the field, and the dev-mode prefill, keyboard hiding and Go handler
        // all use the view found inside signIn.
        EditText onlineIdEditText = (EditText) signIn.findViewById(R.id.et_onlineid);

        if (ConfigConstants.devModeEnabled) {
            onlineIdEditText.setText(ConfigConstants.userNameKey);
        }

        // Hides the keyboard now and sets the window to keep it hidden, so the keyboard does not
        // open by itself when the form appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(onlineIdEditText.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        onlineIdEditText.setOnEditorActionListener(new OnlineIdEditorActionListener(this, onlineIdEditText));
        View signInBtn = rootView.findViewById(R.id.btn_signin);
        // The fragment itself handles the sign-in button through onClick.
        signInBtn.setOnClickListener(this);
        View registerBtn = rootView.findViewById(R.id.btn_register);
        registerBtn.setOnClickListener(new RegisterClickListener(this));

        saveOnlineIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_save_online_id);
        saveOnlineIdCheckBox.setOnCheckedChangeListener(new SaveOnlineIdCheckedListener(this));
        // Re-read from the whole layout after the form was added. onClick submits this field's
        // text.
        this.onlineIdEditText = (EditText) rootView.findViewById(R.id.et_onlineid);
        final TextView bottomText = (TextView) rootView.findViewById(R.id.bottom_text);
        String text = getString(R.string.logon_bottom_text);
        // The bottom text view is optional in the layout, and it is hidden when the string
        // resource is empty.
        if (bottomText != null) {
            if (TextUtils.isEmpty(text)) {
                bottomText.setVisibility(View.GONE);
            } else {
                bottomText.setText(text);
                bottomText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adds the saved-users panel and one TextView row per saved id, in list order. All rows share
     * the tap listener, and in dev mode only the long-press listener as well. The "use a different
     * user id" link switches to the manual form using the same inflater.
     */
    private void setupPrefilledUsers(LayoutInflater inflater, OnlineIdList idList) {
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.signin);
        assert layout != null;
        View prefilledSignIn = inflater.inflate(R.layout.signin_prefilled_signin, null);
        assert prefilledSignIn != null;
        layout.addView(prefilledSignIn);
        ViewGroup users = (ViewGroup) rootView.findViewById(R.id.prefilled_users_area);
        for (String onlineId : idList.mIdList) {
            TextView view = (TextView) inflater.inflate(R.layout.prefilled_user_item, null);
            assert view != null;
            view.setText(onlineId);
            view.setOnClickListener(prefilledClickListener);
            users.addView(view);
            CommonUtils.logDebug(tag, "Prefilled online id [" + onlineId + "]" + "added");
            if (ConfigConstants.devModeEnabled) {
                view.setOnLongClickListener(prefilledLongClickListener);
            }
        }
        rootView.findViewById(R.id.signin_use_differenr_user_id).setOnClickListener(new UseDifferentUserClickListener(this, inflater));
        // findViewById returns null when the layout has no online-id field at this point, which
        // leaves onClick inactive.
        onlineIdEditText = (EditText) rootView.findViewById(R.id.et_onlineid);
    }

    /**
     * Routes the issuer-challenge reply. A message containing both Phrase and SiteImage is parsed
     * as a SiteKey and opens the password step; for example {"Phrase":"x","SiteImage":"y"} goes to
     * showPassword. Anything else is passed as raw text to the questions step. A Gson parse error
     * propagates to LoginResultRunnable, which reports an internal error.
     */
    void handleSiteKeyResult(RequestResult result) {
        if (isSiteKeyMessage(result.mMessage)) {
            SiteKey siteKey = CommonUtils.getGson().fromJson(result.mMessage, SiteKey.class);
            Bundle paramBundle = new Bundle();
            paramBundle.putSerializable("siteKey", siteKey);
            getBaseActivity().showPassword(paramBundle);
        } else {
            Bundle paramBundle = new Bundle();
            paramBundle.putString("questions", result.mMessage);
            getBaseActivity().showQuestions(paramBundle);
        }
        hideProgress();
    }

    /**
     * Decides the step after the analyze request. Checks run in this order: null response data,
     * the BLOCK action, action 5 with REDIRECT_COLLECT, action 5 with NONE for an existing
     * RSA-enabled user, then existing user versus unknown user.
     */
    void handleAnalyzeResult(RequestResult result, String onlineId) {
        if (result.mSuccess) {
            LogonResponseData logonResponseData = CommonUtils.getGson().fromJson(result.mMessage, LogonResponseData.class);
            // The parsed response is stored on the activity before the null check, so it is stored
            // even when null.
            getBaseActivity().setLogonResponse(logonResponseData);
            if (null == logonResponseData) {
                showResultError(result);
                hideProgress();
            } else {
                if (logonResponseData.getActionType() == SecureLogonActionType.BLOCK) {
                    String message = getString(R.string.register_error_locked_account);
                    getBaseActivity().launchLockedAccount(message);
                } else if (logonResponseData.ActionName == 5 &&
                        "REDIRECT_COLLECT".equalsIgnoreCase(logonResponseData.ActionCode)) {
                    // ActionName 5 with code REDIRECT_COLLECT, in any case, sends the user to
                    // finish registration with the submitted id.
                    startCollect(onlineId);
                    hideProgress();
                } else if (logonResponseData.ActionName == 5 &&
                        "NONE".equalsIgnoreCase(logonResponseData.ActionCode) &&
                        logonResponseData.areUserExist() && logonResponseData.IsRSAEnabled) {
                    // An existing RSA-enabled user with code NONE goes straight to the site key
                    // request, and its listener clears progress later.
                    requestSiteKey();
                } else {
                    // Unknown users are shown a site key built from the response's FakeUserPhrase
                    // and FakeUserSelectImage.
                    if (logonResponseData.areUserExist()) {
                        handleLogonData(logonResponseData);
                    } else {
                        showSiteKey(logonResponseData);
                    }
                }
            }
        } else {
            // AnalyzeResultRunnable calls this method only on success, so this branch runs only
            // for other callers passing mSuccess false.
            showResultError(result);
            hideProgress();
        }
    }

    /**
     * Called for action types other than QUESTIONS. ActionResponseListener keeps the type so that
     * UserInfoResultRunnable can choose SMS or email confirmation, or KBA questions.
     */
    private void requestUserInfoForAction(SecureLogonActionType actionType) {
        String username = FisApplication.getInstance().getEncodedUsername();
        actionListener = new ActionResponseListener(this, actionType);
        showProgress();
        sendRequest(new UserInfoRequest(username), actionListener);
    }

    private void showSiteKey(LogonResponseData logonResponseData) {
        SiteKey siteKey = new SiteKey();
        siteKey.Phrase = logonResponseData.FakeUserPhrase;
        // FakeUserSelectImage must be non-null here; otherwise this line throws and
        // AnalyzeResultRunnable reports an internal error.
        siteKey.SiteImage = logonResponseData.FakeUserSelectImage.ImageStream;
        Bundle params = new Bundle();
        params.putSerializable("siteKey", siteKey);
        getBaseActivity().showPassword(params);
        hideProgress();
    }

    private void handleLogonData(LogonResponseData logonResponseData) {
        SecureLogonActionType actionType = logonResponseData.getActionType();
        // A null action type shows a message chosen by whether the user exists. QUESTIONS sends
        // the login request, and any other type requests user info.
        if (actionType == null) {
            if (logonResponseData.areUserExist()) {
                String msg = getString(R.string.user_exist_but_cant_to_login);
                displayMessage(msg);
            } else {
                String message = getString(R.string.server_error);
                displayMessage(message);
            }
            hideProgress();
        } else {
            switch (actionType) {
                case QUESTIONS:
                    sendLogin();
                    break;
                default:
                    requestUserInfoForAction(actionType);
                    break;
            }
        }
    }

    /**
     * Common entry for every submit path: the Go key, the sign-in button, a saved-row tap and the
     * dev-mode Login button. It trims the id, sets the save flag from the checkbox and sends the
     * analyze request.
     */
    void submitOnlineId(String onlineId) {
        getBaseActivity().hideKeyboard();
        hideMessage();
        // Trimming means an id made only of spaces counts as empty and gets the non-empty-id
        // error.
        onlineId = onlineId.trim();
        boolean saveOnlineId = (saveOnlineIdCheckBox != null) && saveOnlineIdCheckBox.isChecked();
        // Saving the online id follows the checkbox, and is false when the checkbox is not shown.
        getBaseActivity().setSaveOnlineId(saveOnlineId);

        if (!FisApplication.getInstance().hasOnlineId(onlineId)) {
            FisApplication.getInstance().removeOnlineId(onlineId);
        }
        if (!TextUtils.isEmpty(onlineId)) {
            // The device identifier sent with the id is Settings.Secure.ANDROID_ID.
            String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                showProgress();
                analyzeListener = new AnalyzeResponseListener(this, onlineId);
                sendRequest(new SecureLogonAnalyzeRequest(onlineId, deviceId, false), analyzeListener);
            } catch (Exception ex) {
                CommonUtils.logError(tag, "Error while sending SecureLogonAnalyzeRequest", ex);
                hideProgress();
                showInternalError();
            }
        } else {
            getBaseActivity().hideKeyboard();
            getBaseActivity().showErrorDialogRes(R.string.enter_non_empty_id);
        }
    }

    /**
     * A plain substring test on the raw reply, not a JSON parse, and both keys must appear. A null
     * message throws NullPointerException.
     */
    private boolean isSiteKeyMessage(String message) {
        return message.contains("Phrase") && message.contains("SiteImage");
    }

    private void startCollect(String onlineId) {
        getBaseActivity().showFinishRegistrationDialog(onlineId);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.getSecureLogonLayout();
    }

    /**
     * Runs with the inflated layout, and again from RemoveUserConfirmCallback to rebuild. It
     * stores the inflater and root and removes any existing saved-users panel. It then builds the
     * manual form when no ids are saved, or the saved rows otherwise.
     */
    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        this.inflater = inflater;
        OnlineIdList ids = getBaseActivity().loadOnlineIds();
        this.rootView = view;
        ViewGroup signIn = (ViewGroup) rootView.findViewById(R.id.signin);
        View preFilledView = rootView.findViewById(R.id.signin_prefilled);
        if (null != preFilledView) {
            signIn.removeView(preFilledView);
        }

        if (ids.mIdList.size() == 0) {
            setupSignInView(inflater);
        } else {
            setupPrefilledUsers(inflater, ids);
        }
        messageView = (TextView) rootView.findViewById(R.id.signin_error);
        // Making the inherited message view link-clickable lets the error messages contain
        // tappable links.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sign-in button handler. It is ignored while progress is showing or when no online-id field
     * exists, which blocks duplicate submissions during a request.
     */
    @Override
    public void onClick(View v) {
        SecureLogonFragmentActivity activity = getBaseActivity();
        if ((activity != null) && !activity.isProgressShowing() && (onlineIdEditText != null)) {
            Editable editable = onlineIdEditText.getText();
            assert editable != null;
            String onlineId = editable.toString();
            submitOnlineId(onlineId);
        }
    }

}
