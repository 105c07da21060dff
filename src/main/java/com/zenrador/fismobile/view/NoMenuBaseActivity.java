package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

/**
 * This activity will substitute the left nav drawer with
 *     the title bar only.
 */
public abstract class NoMenuBaseActivity extends BaseActivity {

    /**
     * Hides the up affordance and the options menu because this activity shows only a title bar,
     * with no navigation drawer.
     */
    @Override
    protected boolean showsHomeAsUp() {
        return false;
    }

    @Override
    protected int getActionBarLayoutRes() {
        return R.layout.signin_action_bar_layout;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_no_menu_layout;
    }

    /**
     * A threshold of 1 is handed to BaseActivity, which decides back navigation against it.
     */
    @Override
    protected int getBackStackThreshold() {
        return 1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content frame gets the gradient background only when FisApplication.isPhone() is
        // true at creation time. It is not updated later.
        if (FisApplication.isPhone()) {
            // change background
            View frame = findViewById(R.id.content_frame);
            frame.setBackgroundResource(R.drawable.common_gradient_bg);
        }
    }
}
