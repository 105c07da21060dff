/*
 * Sends a click to the editor of the profile fragment attached to the activity. It tries the
 * dependants fragment first and falls back to the base profile fragment.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ActivityEditClickListener implements View.OnClickListener {
    final ProfileFragmentActivity activity;

    ActivityEditClickListener(ProfileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ProfileFragment fragment1 = (ProfileFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DEPENDANTS_FRAGMENT");
        if (fragment1 != null) {
            fragment1.openEditor();
            // Returning here means only one editor opens, even when both tags resolve.
            return;
        }
        fragment1 = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag(
                "BASE_PROFILE_FRAGMENT");
        if (fragment1 != null) {
            fragment1.openEditor();
        }
    }
}
