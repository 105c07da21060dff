/*
 * Runs the sign-in flow. On creation it clears shared cookies, decides phone or tablet from the
 * screen and records that in FisApplication before the theme is applied, then opens the main logon
 * fragment. Later steps (security questions, password, confirmation method and code, KBA
 * questions) are fragments created by name in createFragment, each opened through a show method
 * that fills a Bundle. The logon response and the choice to save the online id are kept in fields
 * behind setters and getters. It can also hand off to RegisterFragmentActivity, passing the online
 * id, and then finishes itself.
 */
package com.zenrador.fismobile.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

import com.zenrador.data.SecureLogonActionType;
import com.zenrador.data.SiteKey;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.transport.LogonResponseData;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpRequests;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.io.Serializable;

public class SecureLogonFragmentActivity extends NoMenuBaseActivity {


    private LogonResponseData logonResponse;

    /**
     * Defaults to false and is changed only through setSaveOnlineId.
     */
    private boolean saveOnlineId = false;

    /**
     * Holds the OK callback of the latest finish registration dialog.
     */
    private SecureLogonStringCallback okListener;

    /**
     * Divides the long side by the short side. For example, 1280x800 gives 1.6 and counts as long,
     * while 1024x768 gives 1.33 and does not.
     */
    private boolean isLongScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        double ratio = Math.max(height, width) / (double)(Math.min(height, width));

        return 1.38 < ratio;
    }


    /**
     * Empty override that does not call the base implementation.
     */
    @Override
    protected void registerScreenReceiver() {
        // no action
    }

    @Override
    protected int getContentLayout() {
        return LayoutIds.getRegisterBaseLayout();
    }

    protected boolean detectTablet() {

        boolean tablet = false;
        // From Honeycomb MR2 on, the answer comes from the isTablet resource; older versions
        // estimate the screen diagonal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            tablet = getResources().getBoolean(R.bool.isTablet);
        } else {
            // get screen size
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            // screen at least 1020 pixels on the long side or 580 on the short side
            if (Math.max(width, height) >= 1020 || Math.min(width, height) >= 580) {

                // Integer division cuts each side to whole inches before the diagonal is taken.
                // Example: 1280x800 at 160 dpi gives 8 and 5, a diagonal of about 9.4, so tablet.
                // 1080x1920 at 480 dpi gives 2 and 4, about 4.5, so phone.
                int wxdpi = width / outMetrics.densityDpi;
                int wydpi = height / outMetrics.densityDpi;

                double dppi = Math.sqrt((wxdpi * wxdpi) + (wydpi * wydpi));

                // greater than or equal to 5.5 inches
                tablet = 5.5 <= dppi;

            }
        }

        return tablet;
    }

    /**
     * Opens the sign-in fragment with no arguments.
     */
    public void showMainLogon() {
        Bundle args = null;
        showFragmentByName("MAIN_LOGON", args, true);
    }

    void confirmCancelLogon() {
        // The confirm action is a SecureLogonRefresh that holds this activity.
        showConfirmDialog(R.string.cancel_login_alert, new SecureLogonRefresh(this));
    }

    public SiteKey getSiteKey() {
        // Returns null until setLogonResponse has been given a response.
        return logonResponse == null? null : CommonUtils.getSiteKey(logonResponse);
    }

    public boolean shouldSaveOnlineId() {
        return this.saveOnlineId;
    }

    @Override
    protected boolean isSplitAllowed() {
        return false;
    }

    /**
     * Each call clears the result pending flag, and only the enter confirmation step sets it
     * again. An unknown name returns null but still shows the action bar.
     */
    @Override
    protected BaseFragment<?> createFragment(String fragmentName, Bundle bundle, boolean addToBackButton) {

        setResultPending(false);

        BaseFragment<?> fragment = null;

        if (fragmentName.equals("MAIN_LOGON")) {
            fragment = instantiateFragment("MAIN_LOGON", SignInFragment.class, bundle);
        }
        else if(fragmentName.equals("QUESTIONS")) {
            fragment = instantiateFragment("QUESTIONS", SecureQuestionsFragment.class, bundle);
        }

        else if(fragmentName.equals("PASSWORD")) {
            fragment = instantiateFragment("QUESTIONS", SignInKeyFragment.class, bundle);
        }

        else if(fragmentName.equals("SELECT_CONFIRMATION_FRAGMENT")) {
            fragment = instantiateFragment("SELECT_CONFIRMATION_FRAGMENT", ConfirmationMethodFragment.class, bundle);
        }
        else if(fragmentName.equals("ENTER_CONFIRMATION_FRAGMENT ")) {
            setResultPending(true);

            fragment = instantiateFragment("ENTER_CONFIRMATION_FRAGMENT ", ConfirmationCodeFragment.class, bundle);
        }
        else if(fragmentName.equals("KBA_QUESTIONS")) {

            fragment = instantiateFragment("KBA_QUESTIONS", KbaQuestionFragment.class, bundle);
        }

        // The action bar is switched by hide() for the logon and password screens and by show()
        // for all others.
        if(fragmentName.equals("MAIN_LOGON") || fragmentName.equals("PASSWORD")) {
            getSupportActionBar().hide();
        }
        else {
            getSupportActionBar().show();
        }

        return fragment;
    }

    public void showQuestions(Bundle bundle) {
        showFragmentByName("QUESTIONS", bundle, true);
    }

    public void setLogonResponse(LogonResponseData logonResponse) {
        this.logonResponse = logonResponse;
    }

    /**
     * The action is stored by enum name under OOB_ACTION. The assert checks for null only when
     * assertions are enabled; otherwise name() throws.
     */
    public void showSelectConfirmation(Serializable userInfo, SecureLogonActionType action) {
        Bundle bundle = new Bundle();
        assert action != null;
        bundle.putString("OOB_ACTION", action.name());
        bundle.putSerializable("USER_INFO", userInfo);
        showFragmentByName("SELECT_CONFIRMATION_FRAGMENT", bundle, true);
    }

    /**
     * The action is stored under ACTION, not under the OOB_ACTION key used by
     * showSelectConfirmation. A null action throws NullPointerException from name().
     */
    public void showEnterConfirmation(String token, Serializable logonResponseData, SecureLogonActionType action, String destination) {
        Bundle bundle = new Bundle();
        bundle.putString("TOKEN", token);
        bundle.putString("ACTION", action.name());
        bundle.putString("ADDITIONAL_INFO", destination);
        bundle.putSerializable("USER_INFO", logonResponseData);
        showFragmentByName("ENTER_CONFIRMATION_FRAGMENT ", bundle, true);
    }

    public void showPassword(Bundle args) {

        // Guarantees the password fragment always gets a non-null bundle.
        if(args == null) {
            args = new Bundle();
        }

        showFragmentByName("PASSWORD", args, true);
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        return LayoutIds.getDefaultFrameId();
    }

    public void showKbaQuestions(Bundle bundle) {

        showFragmentByName("KBA_QUESTIONS", bundle, true);
    }

    public void setSaveOnlineId(boolean saveOnlineId) {
        this.saveOnlineId = saveOnlineId;
    }

    /**
     * The OK button gets a SecureLogonStringCallback that carries the token, and the negative
     * action is a SecureLogonNoOpCallback.
     */
    public void showFinishRegistrationDialog(String token) {
        MessageDialog dialog = UiUtils.createMessageDialog(this, getString(R.string.please_finish_registration));
        dialog.setHeader(getString(R.string.please_finish_registration_title));
        dialog.setNegativeAction(new SecureLogonNoOpCallback(this));
        okListener = new SecureLogonStringCallback(this, token);
        dialog.setPositiveButton(getString(R.string.btn_ok), okListener);
        dialog.show();
    }

    void startRegistration(String onlineId) {

        Intent intent = new Intent(FisApplication.getInstance(), RegisterFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The id is added only when non-empty; RegisterFragmentActivity.showFirstStep reads the
        // same ONLINE_ID extra.
        if (!TextUtils.isEmpty(onlineId)) {


            intent.putExtra("ONLINE_ID", onlineId);
        }

        startActivity(intent);

        // The logon screen finishes as soon as registration starts.
        finish();
    }

    @Override
    public void showErrorDialogAndFinish(String errorText) {

        // Shows the error in a dialog with a SecureLogonRetry callback, and does not call the base
        // implementation.
        UiUtils.createCallbackDialog(this, errorText, new SecureLogonRetry(this)).show();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while progress shows.
        if (!isProgressShowing()) {

            Fragment frag = getCachedFragment("MAIN_LOGON");
            // If the logon fragment passes the isVisible() check, the task moves to the back and this
            // activity finishes; otherwise the user is asked before the logon is cancelled.
            if(frag != null && frag.isVisible()) {
                // minimize app
                moveTaskToBack(true);
                finish();
            }
            else {
                confirmCancelLogon();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // reset cookies shared cookies
        HttpRequests.clearCookies();

        // detectTablet reports the tablet check here; it runs before super.onCreate because the
        // phone flag it sets is read by getThemeRes.
        boolean isTablet = detectTablet();
        // The long screen flag is set only for tablets; on phones it keeps whatever value it had
        // before.
        if (isTablet) {
            FisApplication.setLongScreen(isLongScreen());
        }

        FisApplication.setPhone(!isTablet);

        super.onCreate(savedInstanceState);

        resizeWrapper();

        // assign the scroll view
        View frameLeft = this.findViewById(R.id.frame_left);
        if (frameLeft != null && frameLeft instanceof ScrollView) {
            scrollView = (ScrollView)frameLeft;
        }

        // Only a fresh start opens the sign-in fragment.
        if (savedInstanceState == null) {
            showMainLogon();
        }
    }

    @Override
    protected void onResume() {
        // When SCREEN_OFF is true the whole SCREEN_PREFERENCES file is cleared, which also resets
        // SCREEN_OFF to false. This happens before super.onResume.
        SharedPreferences prefs = getSharedPreferences("SCREEN_PREFERENCES", MODE_PRIVATE);
        boolean turnOff = prefs.getBoolean("SCREEN_OFF", false);
        if(turnOff) {
            prefs.edit().clear().apply();
        }

        super.onResume();

    }

    @Override
    protected int getThemeRes() {
        // Reads the phone flag that onCreate set before super.onCreate.
        return FisApplication.isPhone() ? R.style.FIS_Theme_SignIn : R.style.FIS_Theme_SignIn_Tablet;
    }
}
