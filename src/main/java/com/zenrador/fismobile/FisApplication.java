/*
 * Process-wide application object that holds the signed-in session in memory and stores per-user
 * data in SharedPreferences through Gson. onCreate forces the US locale and a fixed time zone,
 * publishes the instance for getInstance and takes the shared mapper; the preference helpers use
 * that mapper, so they need onCreate to have run. Session state is tokens, username, a claims map,
 * accounts JSON and a lazily parsed claim template, which clearSession and setUsername partly
 * reset. Inactivity is tracked through lastActivity, which touchLastActivity and
 * isExternalActivity set and isSessionExpired reads, alongside a repeating timer managed by
 * startTimer and stopTimer.
 */
package com.zenrador.fismobile;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenrador.data.AlertsMarks;
import com.zenrador.data.ClaimTemplate;
import com.zenrador.data.OnlineIdList;
import com.zenrador.data.State;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.HttpRequests;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class FisApplication extends Application {

    static final String TAG = FisApplication.class.getSimpleName();

    /**
     * Set in onCreate and never cleared, so getInstance returns null only before the application
     * is created.
     */
    private static FisApplication instance;
    private static boolean longScreen = false;
    private static boolean phone = false;

    private String token;
    private String handshakeToken;
    private String username;
    private String accountsJson;
    private String employer;
    private ClaimTemplate claimTemplate;
    /**
     * Maps claim names to values. It is a ConcurrentHashMap, so a null name or value throws
     * NullPointerException on put, and a null name throws on get.
     */
    private final Map<String, String> claims = new ConcurrentHashMap<String, String>();
    private float ratio = 0.5f;
    private String accountFilter;
    /**
     * Raw claim template JSON; getClaimTemplate parses it once into claimTemplate.
     */
    private String templateJson = null;
    private boolean sessionFlag = false;
    private List<State> states;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Time in milliseconds of the last recorded activity. 0 means none, which isSessionExpired
     * treats as not expired.
     */
    long lastActivity = 0;
    /**
     * Shared Gson from CommonUtils, assigned in onCreate; the online-id and alerts helpers all use
     * it.
     */
    private com.google.gson.Gson mapper;

    public static void setLongScreen(boolean longScreen) {
        FisApplication.longScreen = longScreen;
    }

    public static boolean isLongScreen() {
        return longScreen;
    }

    /**
     * Decides whether the given top activity belongs to another package. The two activity classes
     * named below are never counted as external. Each call also touches lastActivity as a side
     * effect.
     */
    private static boolean isExternalActivity(ComponentName activity, String packageName) {
        boolean inAllowedList = true;
        if ("com.cooliris.media.Gallery".equalsIgnoreCase(activity.getClassName()) ||
                "com.android.contacts.activities.DialtactsActivity".equalsIgnoreCase(activity.getClassName())) {
            inAllowedList = false;
        }

        boolean external = false;
        final String topActivityPackageName = activity.getPackageName();
        assert topActivityPackageName != null && packageName != null;
        // Package names compare ignoring case, and a matching package is never external, whatever
        // the check above found.
        if (!topActivityPackageName.equalsIgnoreCase(packageName)) {
            external = inAllowedList;
        }

        getInstance().touchLastActivity();
        return external;
    }

    @SuppressWarnings("UnusedDeclaration")
    public static void setPhone(boolean isPhone) {
        FisApplication.phone = isPhone;
    }

    public static boolean isPhone() {
        return phone;
    }

    public static FisApplication getInstance() {
        return instance;
    }

    /**
     * Stores the value in the alerts_marks file under the per-user key; commit writes it
     * synchronously.
     */
    private void saveAlertsMarksJson(String json) {
        final SharedPreferences alertsMarksStorage = getSharedPreferences("alerts_marks", MODE_PRIVATE);
        alertsMarksStorage.edit().putString(getAlertsMarksKey(), json).commit();
    }

    public String getToken() {
        return this.token;
    }

    public List<State> getStates() {
        // Loads from CommonUtils when the list is unset or empty, so an empty result is fetched
        // again on the next call. Callers get a read-only view.
        if (states == null || states.isEmpty()) {
            states = CommonUtils.getStates();
        }
        return Collections.unmodifiableList(states);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setRatio(float value) {
        ratio = value;
    }

    private void refreshLocale() {
        applyLocale(this);
    }

    public void applyLocale(Context currentContext) {
        final Configuration config = new Configuration();
        // Each call also resets the JVM-wide default time zone to a fixed offset of -5 h
        // (-5*60*60*1000 = -18,000,000 ms) with the ID UTC and no daylight saving.
        TimeZone.setDefault(new SimpleTimeZone(-5 * 60 * 60 * 1000, "UTC"));
        // setLocale exists from API 17; older versions assign the locale field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(Locale.US);
        } else {
            config.locale = Locale.US;
        }
        if (currentContext == null) {
            currentContext = this;
        }
        // Only the locale in a fresh Configuration is applied, to the chosen context's resources,
        // using the application's display metrics.
        currentContext.getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @SuppressWarnings("UnusedDeclaration")
    public void saveAlertsMarks(AlertsMarks alertsMarks) {
        saveAlertsMarksJson(mapper.toJson(alertsMarks));
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setTemplateJson(String json) {
        templateJson = json;
    }

    private int getParticipantAccessRights() {
        int result = 0;
        try {
            // A missing claim or non-numeric text makes Integer.valueOf throw. The exception is
            // swallowed, and the rights default to 0.
            result = Integer.valueOf(getClaim(CLAIM_PARTICIPANT_ACCESS_RIGHTS));
        } catch (Exception ex) {
        }
        return result;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void addClaims(List<NameValuePair> newClaims) {
        loadClaims(newClaims, false);
    }

    /**
     * A null list changes nothing, even when replaceAll is set. Otherwise entries are put in
     * order, so a repeated name keeps its last value.
     */
    private void loadClaims(List<NameValuePair> newClaims, boolean replaceAll) {
        if (newClaims != null) {
            if (replaceAll) {
                claims.clear();
            }
            for (NameValuePair claim : newClaims) {
                claims.put(claim.getName(), claim.getValue());
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public boolean hasAccessRight(int right) {
        int accessRights = getParticipantAccessRights();
        // True only if every bit of right is set. For example, rights 6 (binary 110) grant 2 but
        // not 5 (101), since 6 & 5 = 4. A right of 0 is always granted.
        return (accessRights & right) == right;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the forced US locale in place after a system configuration change.
        refreshLocale();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void touchLastActivity() {
        lastActivity = System.currentTimeMillis();
    }

    public void replaceClaims(List<NameValuePair> newClaims) {
        loadClaims(newClaims, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refreshLocale();
        instance = this;
        mapper = CommonUtils.getMapper();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setSessionFlag(boolean flag) {
        sessionFlag = flag;
    }

    @Override
    public void onTerminate() {
        // Cancels the timer, drops cookies and calls CommonUtils.shutdown before the framework
        // call.
        stopTimer();
        HttpRequests.clearCookies();
        CommonUtils.shutdown();
        super.onTerminate();
    }

    public String getEncodedUsername() {
        return getUsername(true);
    }

    public void setEmployer(String value) {
        employer = value;
    }

    public String getEmployer() {
        return employer;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter the session claims.
     */
    public Map<String, String> getClaims() {
        return claims;
    }

    public String getEmployeeId() {
        return claims.get(CLAIM_EMPLOYEE_ID);
    }

    public String getEmployerId() {
        return claims.get(CLAIM_EMPLOYER_ID);
    }

    public String getTpaId() {
        return claims.get(CLAIM_TPA_ID);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void clearSession() {
        // Cookies are always cleared, but the session fields below are cleared only when a
        // username is set. Neither username nor the parsed claimTemplate is changed here.
        HttpRequests.clearCookies();
        if (!TextUtils.isEmpty(username)) {
            handshakeToken = null;
            claims.clear();
            setToken(null);
            setAccountsJson(null);
            setTemplateJson((String) null);
            setEmployer(null);
            setSessionFlag(false);
            templateJson = null;
        }
    }

    /**
     * Looks the name up in the JSON list stored under user_ud in user_preferences. If no list is
     * stored, the result is false.
     */
    public boolean hasOnlineId(String userName) {
        if (userName == null || TextUtils.isEmpty(userName)) {
            return false;
        }
        final SharedPreferences prefs = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        final String json = prefs.getString("user_ud", "");
        final OnlineIdList holder = TextUtils.isEmpty(json) ? new OnlineIdList() : mapper.fromJson(json, OnlineIdList.class);
        return holder.mIdList.contains(userName);
    }

    /**
     * Builds a per-user key; for example, username user1 gives user1_alerts_marks.
     */
    public String getAlertsMarksKey() {
        return username + "_alerts_marks";
    }

    public AlertsMarks getAlertsMarks() {
        // Returns null, not an empty object, when there is no username or nothing is stored.
        if (!TextUtils.isEmpty(username)) {
            final SharedPreferences storage = getSharedPreferences("alerts_marks", MODE_PRIVATE);
            final String value = storage.getString(getAlertsMarksKey(), "");
            if (!TextUtils.isEmpty(value)) {
                return mapper.fromJson(value, AlertsMarks.class);
            }
        }
        return null;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setHandshakeToken(String value) {
        handshakeToken = value;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setAccountsJson(String value) {
        accountsJson = value;
    }

    /**
     * The name is trimmed and null becomes "". Switching to a different user clears the accounts JSON, and
     * claims are always cleared.
     */
    public void setUsername(String value) {
        final String name = value == null ? "" : value.trim();
        // The first call, while username is still null, keeps accountsJson; only a later change of
        // name clears it.
        if (username != null && !username.equals(name)) {
            accountsJson = "";
        }
        this.username = name;
        claims.clear();
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getHandshakeToken() {
        return handshakeToken;
    }

    public boolean isTopActivityExternal(String packageName) {
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am == null) return false;
        // Asks only for the most recent task. An empty list means not external.
        final List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        assert taskInfo != null;
        if (!taskInfo.isEmpty()) {
            final ComponentName topActivity = taskInfo.get(0).topActivity;
            return isExternalActivity(topActivity, packageName);
        }
        return false;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getUsername(boolean encode) {
        if (encode) {
            try {
                // Percent-encodes the name but leaves letters, digits and the listed symbols as
                // they are; for example, a space becomes %20. On failure, the error is logged and
                // the raw name is returned.
                return Uri.encode(username, "@&$=*+-_.,:;!?()/~'");
            } catch (Exception e) {
                CommonUtils.logError(TAG, "error while encoding UN " + username, e);
            }
        }
        return username;
    }

    public int getStateIndex(String code) {
        if(!TextUtils.isEmpty(code)){
            code = code.toUpperCase();
            List<State> states =  getStates();
            // The search starts at index 1, so entry 0 is never matched. 0 is returned for entry
            // 0, for no match and for an empty code.
            for(int i = 1; i < states.size(); i ++){
                if(code.equalsIgnoreCase(states.get(i).code)){
                    return i;
                }
            }
        }
        return 0;
    }

    public String getStateName(String code) {
        if(!TextUtils.isEmpty(code)) {
            code = code.toUpperCase();
            // Unlike getStateIndex, this scans from the first entry. No match, or an empty code,
            // gives an empty string.
            for(State state : getStates()){
                if(code.equalsIgnoreCase(state.code))
                    return state.name;
            }
        }
        return "";
    }

    public void addOnlineId() {
        final String userName = username;
        // Names that are blank or only whitespace are not stored.
        if (userName == null || TextUtils.isEmpty(userName.trim())) {
            return;
        }

        final SharedPreferences prefs = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        final String json = prefs.getString("user_ud", "");
        final OnlineIdList holder = TextUtils.isEmpty(json) ? new OnlineIdList() : mapper.fromJson(json, OnlineIdList.class);
        // Appends the name and writes the whole list back as JSON with commit.
        holder.mIdList.add(userName);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_ud", mapper.toJson(holder));
        editor.commit();
    }

    public void removeCurrentOnlineId() {
        // Uses the raw, unencoded name, which is how addOnlineId stores it.
        removeOnlineId(getUsername(false));
    }

    public ClaimTemplate getClaimTemplate() {
        // Once built, the template stays cached until clearTemplate; setTemplateJson alone does
        // not rebuild it.
        if (this.claimTemplate != null) {
            return this.claimTemplate;
        }
        // Empty JSON returns null and caches nothing, so a later call tries again.
        if (TextUtils.isEmpty(templateJson)) {
            return null;
        }
        ClaimTemplate value;
        try {
            value = new ClaimTemplate();
            value.fill(templateJson);
        } catch (JSONException e) {
            CommonUtils.logWarning(TAG, "unable to parse template");
            value = new ClaimTemplate();
        }
        this.claimTemplate = value;

        return this.claimTemplate;
    }

    public void removeOnlineId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        final SharedPreferences prefs = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
        final String json = prefs.getString("user_ud", "");
        final OnlineIdList holder = TextUtils.isEmpty(json) ? new OnlineIdList() : mapper.fromJson(json, OnlineIdList.class);
        // Writes back only when the id was actually in the list.
        boolean updated = holder.mIdList.remove(id);
        if (updated) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_ud", mapper.toJson(holder));
            editor.commit();
        }
    }

    public float getRatio() {
        return ratio;
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getClaim(String name) {
        return claims.get(name);
    }

    public void clearTemplate() {
        templateJson = null;
        claimTemplate = null;
    }
    
    @SuppressWarnings("UnusedDeclaration")
    public void clearLastActivity() {
        lastActivity = 0;
    }

    @SuppressWarnings("UnusedDeclaration")
    public boolean isSessionFlag() {
        return sessionFlag;
    }
    
    @SuppressWarnings("UnusedDeclaration")
    public boolean isSessionExpired() {
        // Expired once at least 900000 ms (15 minutes) separate lastActivity and now, in either
        // direction. For example, activity at 1,000,000 and now at 1,900,000 counts as expired.
        return lastActivity != 0 ? Math.abs(lastActivity - System.currentTimeMillis()) >= 900000L : false;
    }

    public String getAccountsJson() {
        return accountsJson;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getAccountFilter() {
        return accountFilter;
    }

    public void setAccountFilter(String accountFilter) {
        this.accountFilter = accountFilter;
    }

    public static final String CLAIM_EMPLOYEE_ID = "http://schema.bensoft.metavante.com/identity/claims/employeeid";
    public static final String CLAIM_EMPLOYER_ID = "http://schema.bensoft.metavante.com/identity/claims/employerid";
    public static final String CLAIM_TPA_ID = "http://schema.bensoft.metavante.com/identity/claims/tpaid";
    private static final String CLAIM_PARTICIPANT_ACCESS_RIGHTS = "ParticipantAccessRights";

    /**
     * Like startTimer, this purges and cancels the timer.
     */
    public void stopTimer() {
        // The fields are set to null after cancelling, so repeated calls do nothing. Any exception
        // is logged, not thrown.
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            CommonUtils.logError(TAG, "Stop timer error: ", e);
        }
    }

    public void startTimer() {
        // Cancels any earlier task and timer first, so a second call does not leave the old timer
        // running.
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
        }

        timer = new Timer();
        timerTask = new ActivityWatchTask(this);
        // The first run comes after 900000 ms (15 minutes), then every 10 000 ms. Timer runs the
        // task on its own background thread, not the UI thread.
        timer.schedule(timerTask, 900000L, 10 * 1000L);
    }
}
