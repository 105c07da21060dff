/*
 * Common base for the app's screens: it applies locale, orientation, theme and action bar around
 * super.onCreate, and guards the session through the lifecycle. onPause stops the application
 * timer and schedules a check 500 ms later. That check clears the session flag when another app is
 * on top and no result is pending. onResume restarts the timer, and checkScreenLock, which also
 * runs on every user interaction, signs out when the session has expired or that flag is cleared.
 * The resultPending field links these steps and is set while an outside activity is started for a
 * result. Shared helpers cover titles, toasts, progress views, back navigation, the tablet popup
 * menu and stored online ids.
 */
package com.zenrador.fismobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrador.data.OnlineIdList;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.MessageDialog;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.fismobile.view.ViewFactory;
import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.MenuProvider;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.Timer;
import com.zenrador.data.Consts;

public abstract class BaseActivity extends DrawerActivity {
    /**
     * Created in onCreate and null before it, so loadOnlineIds must not run earlier.
     */
    public com.google.gson.Gson gson;
    protected AlertDialog alertDialog;
    /**
     * True while a result from another activity is expected; while true, releaseIfBackground
     * leaves the session flag alone. Set in onCreate and startActivityForResult, cleared in
     * onResume and onActivityResult.
     */
    protected boolean resultPending;
    protected final String logTag = this.getClass().getSimpleName();

    /**
     * Cached by getTaskFragment; null until first requested.
     */
    private TaskFragment senderFragment;

    /**
     * Returns forPhone when FisApplication.isPhone() is true, else forTablet; the same flag picks
     * the phone path throughout this class.
     */
    public static int selectByDeviceType(int forPhone, int forTablet) {
        return FisApplication.isPhone() ? forPhone : forTablet;
    }

    /**
     * When the SCREEN_OFF preference is set and this is not the logon screen, the preferences are
     * wiped, the screen receiver is unregistered and the user is signed out. Otherwise the logon
     * screen only clears the last-activity mark. Any other screen signs out if the session
     * expired, or if the session flag is cleared and it is neither the registration nor the
     * unsupported-version screen. Failing both, a user interaction refreshes the last-activity
     * mark.
     */
    private void checkScreenLock(boolean userInteraction) {
        SharedPreferences sharedPreferences = getSharedPreferences("SCREEN_PREFERENCES", 0);
        if ((this instanceof SecureLogonFragmentActivity) || !sharedPreferences.getBoolean("SCREEN_OFF", false)) {
            if ((this instanceof SecureLogonFragmentActivity)) {
                FisApplication.getInstance().clearLastActivity();
                return;
            } else if (FisApplication.getInstance().isSessionExpired() || (!FisApplication.getInstance().isSessionFlag() && !(this instanceof RegisterFragmentActivity) && !(this instanceof VersionNotSupportedActivity))) {
                CommonUtils.signOut(this);
                FisApplication.getInstance().clearLastActivity();
                return;
            } else {
                if (userInteraction) {
                    FisApplication.getInstance().touchLastActivity();
                    return;
                }
                return;
            }
        }
        // Clearing the whole file also resets SCREEN_OFF, so later checks skip this branch until
        // the flag is set again.
        sharedPreferences.edit().clear().apply();
        unregisterScreenReceiver();
        CommonUtils.signOut(this);
    }

    /**
     * Uses the custom layout only when getActionBarLayoutRes returns a positive id. The up arrow
     * needs both a phone and a subclass whose showsHomeAsUp returns true; tablets also hide the
     * title and home icon.
     */
    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (getActionBarLayoutRes() > 0) {
                actionBar.setCustomView(getActionBarLayoutRes());
            }
            boolean showHomeAsUp = FisApplication.isPhone() && showsHomeAsUp();
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
            if (!FisApplication.isPhone()) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
            }
        }
    }

    public void setActionBarTitle(int titleRes) {
        setActionBarTitles(titleRes, -1);
    }

    /**
     * Ids of zero or less count as absent; for example setActionBarTitle passes -1, so no subtitle
     * is set.
     */
    public void setActionBarTitles(int titleRes, int subtitleRes) {
        String title = null;
        String subTitle = null;

        if (subtitleRes > 0) {
            subTitle = getString(subtitleRes);
        }
        if (titleRes > 0) {
            title = getString(titleRes);
        }
        setActionBarText(title, subTitle);
    }

    /**
     * Does nothing when title is null. On the default bar an empty subtitle leaves any earlier
     * subtitle in place; on a custom view the subtitle view is hidden instead. The custom view
     * must contain action_bar_title and action_bar_subtitle.
     */
    public void setActionBarText(String title, String subTitle) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if ((actionBar != null) && (title != null)) {
            if (actionBar.getCustomView() == null) {
                actionBar.setTitle(title);

                if (!TextUtils.isEmpty(subTitle)) {
                    actionBar.setSubtitle(subTitle);
                }
            } else {
                TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);
                titleView.setText(title);

                TextView subtitleView = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_subtitle);

                if (!TextUtils.isEmpty(subTitle)) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(subTitle);
                } else {
                    subtitleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tablet only, and only with a custom action bar view. Writes to action_bar_title_left, or to
     * action_bar_title if the layout has no left title; an id of zero or less clears the text.
     */
    public void setLeftActionBarTitle(int titleRes) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if ((FisApplication.isPhone() || actionBar == null) || actionBar.getCustomView() == null) {
            return;
        }
        String title = titleRes > 0 ? getString(titleRes) : null;
        TextView titleLeftView = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_title_left);
        if (titleLeftView == null) {
            titleLeftView = (TextView) actionBar.getCustomView().findViewById(R.id.action_bar_title);
        }
        titleLeftView.setText(title);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    public void showInternalError() {
        showErrorDialogRes(R.string.internal_error);
    }

    public void showErrorDialogRes(int resId) {
        ViewFactory.makeToast(getLayoutInflater(), this, resId).show();
    }

    public void showErrorDialog(String message) {
        ViewFactory.makeToast(getLayoutInflater(), this, message).show();
    }

    /**
     * The negative action signs out through ActivityRetryCallback; the positive button, labelled
     * retry, runs onPositive.
     */
    public void showRetryDialog(CharSequence message, Callback onPositive) {
        MessageDialog messageDialog = UiUtils.createMessageDialog(this, message);
        messageDialog.setNegativeAction(new ActivityRetryCallback(this));
        messageDialog.setPositiveButton(getString(R.string.retry_cap), onPositive);
        messageDialog.show();
    }

    /**
     * Returns one TaskFragment per activity instance. A fragment already registered under the tag,
     * such as one restored by the fragment manager after recreation, is reused; otherwise a new
     * one is added. Commits run asynchronously, so the cached field is what stops a second call
     * from adding another before the first commit lands.
     */
    public TaskFragment getTaskFragment() {
        if (senderFragment == null) {
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("senderFragment");
            if (fragment == null || !(fragment instanceof TaskFragment)) {
                fragment = new TaskFragment();
                fragmentManager.beginTransaction().add(fragment, "senderFragment").commit();
            }
            senderFragment = (TaskFragment) fragment;
        }
        return senderFragment;
    }

    /**
     * With no focused view it does nothing.
     */
    protected void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    public void setResultPending(boolean pending) {
        resultPending = pending;
    }

    /**
     * Reads the stored JSON from user_preferences and never returns null. An empty value, a parse
     * error (which is logged) or JSON that parses to null all give an empty OnlineIdList. Needs
     * gson, so call it only after onCreate.
     */
    public OnlineIdList loadOnlineIds() {
        OnlineIdList onlineIdList;

        String onlineIdString = getSharedPreferences("user_preferences", 0).getString("user_ud", "");

        if (TextUtils.isEmpty(onlineIdString)) {
            onlineIdList = new OnlineIdList();
        } else {
            try {
                onlineIdList = gson.fromJson(onlineIdString, OnlineIdList.class);
            } catch (com.google.gson.JsonSyntaxException parseException) {
                CommonUtils.logError(logTag, "Error when parsing saved online id:" + onlineIdString, parseException);
                onlineIdList = null;
            }

            if (null == onlineIdList) {
                onlineIdList = new OnlineIdList();
            }
        }

        return onlineIdList;

    }

    /**
     * A returned result ends the pending state, so a later pause can again clear the session flag.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        resultPending = false;
    }

    /**
     * Ignored while the sign-off dialog from an earlier press is still showing. The main screen
     * always asks to sign off. Other screens pop the back stack while it holds more entries than
     * the threshold: 1 on phones, getBackStackThreshold on tablets. Below that, a phone exits the
     * app and a tablet asks to sign off. For example, a tablet with the default threshold of 2
     * pops at 3 entries and shows the dialog at 2.
     */
    public void onBackPressed() {
        if (alertDialog == null || !alertDialog.isShowing()) {
            if (this instanceof MainActivity) {
                UiUtils.showSignOffDialog(this);
            } else {
                android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
                int threshold = !FisApplication.isPhone() ? getBackStackThreshold() : 1;
                if (supportFragmentManager.getBackStackEntryCount() > threshold) {
                    super.onBackPressed();
                } else if (FisApplication.isPhone()) {
                    CommonUtils.exitApp(this);
                } else {
                    alertDialog = UiUtils.showSignOffDialog(this);
                }
            }
        }
    }

    /**
     * Tablet-only threshold for onBackPressed; subclasses may override it to change how many
     * entries remain before sign-off is offered.
     */
    protected int getBackStackThreshold() {
        return 2;
    }

    /**
     * Reapplies the app locale to the base context after each configuration change.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        FisApplication.getInstance().applyLocale(getBaseContext());
    }

    /**
     * Locale, orientation and theme are set before super.onCreate so the window is built with
     * them. The action bar is set up only afterwards, once it exists.
     */
    protected void onCreate(Bundle savedInstanceState) {
        FisApplication.getInstance().applyLocale(getBaseContext());
        // Long screens are locked to landscape, following the sensor between the two landscape
        // directions.
        if (FisApplication.isLongScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        int theme = getThemeRes();

        getApplication().setTheme(theme);
        setTheme(theme);

        // Keeps releaseIfBackground from clearing the session flag until onResume clears this.
        resultPending = true;
        FisApplication.getInstance().touchLastActivity();
        super.onCreate(savedInstanceState);

        setupActionBar();
        gson = CommonUtils.createJsonParser();
    }

    /**
     * Phones show no options menu. Tablets inflate the common menu, whose menu item opens the
     * popup in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        if (FisApplication.isPhone()) {
            return false;
        }
        getMenuInflater().inflate(R.menu.common_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    /**
     * The menu item shows the menu list in a focusable, touchable popup anchored below the menu
     * view. Its height is the screen height less the bottom padding, capped at tablet_menu_height:
     * with an 800 px screen, 100 px padding and a 600 px cap, 700 is cut to 600. Other items go to
     * CommonUtils.handleMenuItem.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.menu) {
            Resources resources = getResources();
            View findViewById = findViewById(R.id.menu);
            ListView listView = (ListView) getLayoutInflater().inflate(R.layout.slider_menu, null);
            listView.setAdapter(new LeftMenuAdapter(this, getLayoutInflater(), MenuProvider.getMenuItems()));
            listView.setOnItemClickListener(new ActivityItemClickListener(this));
            Point point = new Point();
            Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
            // Display.getSize exists from API 13; older versions use the deprecated width and
            // height getters.
            if (Build.VERSION.SDK_INT >= 13) {
                defaultDisplay.getSize(point);
            } else {
                point.set(defaultDisplay.getWidth(), defaultDisplay.getHeight());
            }
            int dimension = (int) resources.getDimensionPixelOffset(R.dimen.tablet_menu_height);
            int dimensionPixelSize = point.y - resources.getDimensionPixelSize(R.dimen.tablet_menu_bottom_padding);
            if (dimensionPixelSize > dimension) {
                dimensionPixelSize = dimension;
            }
            PopupWindow popupWindow = new PopupWindow(listView, (int) resources.getDimension(R.dimen.tablet_menu_width), dimensionPixelSize, handled);
            popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_menu_background));
            popupWindow.setTouchable(handled);
            popupWindow.showAsDropDown(findViewById, 0, (int) resources.getDimension(R.dimen.tablet_menu_y_offset));
        } else {
            handled = CommonUtils.handleMenuItem(item, this);
        }
        return handled;
    }

    /**
     * The timer stops before the pause, and the background check runs 500 ms later on a Timer
     * thread, so it sees whichever activity is on top by then.
     */
    protected void onPause() {
        FisApplication.getInstance().stopTimer();
        super.onPause();
        new Timer().schedule(new ActivityPauseTask(this), 500);
    }

    /**
     * Clearing resultPending here means the next pause may end the session if the app goes to the
     * background.
     */
    protected void onResume() {
        super.onResume();
        FisApplication.getInstance().startTimer();
        checkScreenLock(false);
        resultPending = false;
    }

    /**
     * Every touch or key event rechecks the session and, while it is valid, refreshes the
     * last-activity mark.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        checkScreenLock(true);
    }

    /**
     * Runs on the Timer thread. When another package's activity is on top and no result is
     * expected, it clears the session flag, so checkScreenLock signs out on the next resume or
     * interaction. Exceptions are logged rather than thrown, since an uncaught one would end the
     * Timer thread.
     */
    protected void releaseIfBackground() {
        try {
            FisApplication instance = FisApplication.getInstance();
            if (instance != null && instance.isTopActivityExternal(getPackageName()) && !resultPending) {
                FisApplication.getInstance().setSessionFlag(false);
            }
        } catch (Exception e) {
            CommonUtils.logError(logTag, "Onpause Error", e);
        }
    }

    /**
     * Visibility 0 is View.VISIBLE; returns false when the layout has no pb_progress_bar.
     */
    public boolean isProgressShowing() {
        View findViewById = findViewById(R.id.pb_progress_bar);
        return findViewById != null && findViewById.getVisibility() == 0;
    }

    /**
     * bringToFront lifts the progress view above its siblings before showing it; layouts without
     * it are left alone.
     */
    public void showProgress() {
        View findViewById = findViewById(R.id.pb_progress_bar);
        if (findViewById != null) {
            findViewById.bringToFront();
            findViewById.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        View findViewById = findViewById(R.id.pb_progress_bar);
        if (findViewById != null) {
            findViewById.setVisibility(View.GONE);
        }
    }

    protected boolean showsHomeAsUp() {
        return true;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Camera, pick, POISON_ACTIVITY_RESULT or photo request codes hand off to an outside activity, so
        // the session is kept alive until the result returns.
        if ("android.media.action.IMAGE_CAPTURE".equalsIgnoreCase(intent.getAction()) || "android.intent.action.PICK".equalsIgnoreCase(intent.getAction()) || requestCode == Consts.POISON_ACTIVITY_RESULT || UiUtils.isPhotoRequestCode(requestCode)) {
            resultPending = true;
            FisApplication.getInstance().touchLastActivity();
        } else {
            // Any other request clears resultPending, so leaving the app during it can clear the
            // session flag.
            resultPending = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Tablets always use the tablet layout; phones take getNormalActionBarLayout, which subclasses
     * may override.
     */
    protected int getActionBarLayoutRes() {
        return FisApplication.isPhone() ? getNormalActionBarLayout() : R.layout.action_bar_layout_normal_tablet;
    }

    protected int getNormalActionBarLayout() {
        return R.layout.action_bar_layout_normal;
    }

    /**
     * onCreate applies this to both the application and the activity.
     */
    protected int getThemeRes() {
        return FisApplication.isPhone() ? R.style.FIS_Theme : R.style.FIS_Theme_Tablet;
    }

    protected boolean isLoadingIndicatorVisible() {
        View findViewById = findViewById(R.id.pb_progress_bar);
        return findViewById != null && findViewById.getVisibility() == 0;
    }
}
