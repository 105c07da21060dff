/*
 * Toggles the main activity's navigation drawer each time the attached view is clicked.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.toggleNavigationDrawer();
    }
}
