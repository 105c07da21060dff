// Small stand-in for the unavailable appcompat-v7 library: only the members this app calls,
// each handed on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
    final android.app.ActionBar platformBar;

    ActionBar(android.app.ActionBar platformBar) {
        this.platformBar = platformBar;
    }

    /**
     * Inflates the layout as the custom view and turns on DISPLAY_SHOW_CUSTOM, so that it shows.
     */
    public void setCustomView(int resId) {
        platformBar.setCustomView(resId);
        // Appcompat's setCustomView leaves DISPLAY_SHOW_CUSTOM off; this stub turns it on.
        platformBar.setDisplayShowCustomEnabled(true);
    }

    public View getCustomView() {
        return platformBar.getCustomView();
    }

    public void setTitle(CharSequence title) {
        platformBar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        platformBar.setSubtitle(subtitle);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        platformBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        platformBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        platformBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void hide() {
        platformBar.hide();
    }

    public void show() {
        platformBar.show();
    }
}
