// Small stand-in for the unavailable appcompat-v7 library: only the members this app calls.
// The action bar is the platform one (android.app.ActionBar), handed on through ActionBar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
    private ActionBar supportActionBar;

    /**
     * The platform action bar of this activity, wrapped; null when the window has none.
     */
    public ActionBar getSupportActionBar() {
        // Unlike appcompat, this returns the platform bar.
        android.app.ActionBar platformBar = getActionBar();
        if (platformBar == null) {
            return null;
        }
        if (supportActionBar == null || supportActionBar.platformBar != platformBar) {
            supportActionBar = new ActionBar(platformBar);
        }
        return supportActionBar;
    }
}
