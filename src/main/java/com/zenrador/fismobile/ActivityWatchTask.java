package com.zenrador.fismobile;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.zenrador.fismobile.view.SecureLogonFragmentActivity;
import com.zenrador.util.CommonUtils;

import java.util.TimerTask;

/**
 * The Class ActivityWatchTask watches user activity and if the session is expired the screen is
 * locked.
 */
class ActivityWatchTask extends TimerTask {

    /**
     * Read once, when the class loads. The AssertionError check below only runs when assertions
     * are on.
     */
    private static final boolean assertionsOff = !FisApplication.class.desiredAssertionStatus();

    /** Pointer to the application instance. */
    final FisApplication application;

    /**
     * Instantiates a new activity watch task.
     * 
     * @param a the application instance
     */
    ActivityWatchTask(FisApplication a) {
        super();
        application = a;
    }

    @Override
    public void run() {
        try {

            // A lastActivity of 0 or less means no activity has been recorded yet, so the task
            // never locks then.
            if (application.lastActivity <= 0 || !application.isSessionExpired()) {
                return;
            }

            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);

            // The first in the list of RunningTasks is always the foreground task.
            RunningTaskInfo foregroundTaskInfo = am.getRunningTasks(1).get(0);

            // Assumes at least one running task. An empty list ends up in the catch below.
            ComponentName cn = foregroundTaskInfo.topActivity;

            String packageName = application.getPackageName(); // our package
            String appPackage = cn.getPackageName(); // the foreground activity's package
            String clsName = cn.getClassName();
            String shortClsName = cn.getShortClassName();

            if (!assertionsOff && (appPackage == null || packageName == null)) {
                throw new AssertionError();
            }

            // The screen only locks when this app is in the foreground and the logon screen is not
            // already on top. Both the full and the short class name are compared.
            if (appPackage.equalsIgnoreCase(packageName)) {
                if (!SecureLogonFragmentActivity.class.getCanonicalName().equalsIgnoreCase(clsName)
                        && !SecureLogonFragmentActivity.class.getName().equalsIgnoreCase(shortClsName)) {
                    CommonUtils.lockScreen(FisApplication.getInstance());
                }
            }

        } catch (Exception e) {
            // Every exception is caught. An exception escaping a TimerTask would stop the Timer
            // and all its later runs.
            CommonUtils.logError(FisApplication.TAG, "Timer: error!");
        }
    }

}
