/*
 * Base activity that picks a phone or tablet menu layout, sets up the navigation drawer on phones,
 * inflates the subclass's content into the content frame and registers a screen on/off receiver.
 * onCreate runs these steps in order, and the drawer and frame lookups need the layout to be set
 * first. unregisterScreenReceiver undoes the receiver registration.
 */
package com.zenrador.fismobile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenrador.util.ScreenReceiver;
import com.zenefits.fismobile.R;

public abstract class DrawerActivity extends android.support.v7.app.ActionBarActivity {
    /**
     * Looked up lazily by toggleNavigationDrawer; it stays null while the current layout has no
     * drawer_layout view.
     */
    private DrawerLayout drawerLayout;
    protected NavigationDrawerFragment navigationDrawer;
    private BroadcastReceiver screenReceiver;
    
    /**
     * The drawer is only set up when FisApplication.isPhone() is true, the same case in which
     * getActivityLayout picks activity_menu_layout.
     */
    private void setupNavigationDrawer() {
        if (FisApplication.isPhone()) {
            navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            navigationDrawer.setupDrawer((DrawerLayout) findViewById(R.id.drawer_layout));
        }    
    }
    
    /**
     * Setting the field to null makes a repeated call do nothing instead of unregistering twice,
     * which Android rejects with an exception.
     */
    protected void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
    
    public void toggleNavigationDrawer() {
        if (drawerLayout == null) {
            drawerLayout = ((DrawerLayout)findViewById(R.id.drawer_layout));
        }
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
    }
    
    /**
     * Return zero or less to inflate nothing into content_frame.
     */
    protected abstract int getContentLayout();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On API 14 and later the window is marked FLAG_SECURE, so its content is kept out of
        // screenshots.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
           if ("".equals("")) {
               getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                       WindowManager.LayoutParams.FLAG_SECURE);
           }
        }
        
        int activityLayout = getActivityLayout();
        setContentView(activityLayout);
        
        // Both menu layouts reach setupNavigationDrawer, but it only acts on phones, so on tablets
        // navigationDrawer stays null.
        if (activityLayout == R.layout.activity_menu_layout || activityLayout == R.layout.activity_menu_layout_tablet) {
            setupNavigationDrawer();
        }
        
        int contentLayout = getContentLayout();
        if (contentLayout > 0) {
            ViewGroup frame =(ViewGroup)findViewById(R.id.content_frame);
            frame.addView(getLayoutInflater().inflate(contentLayout, null));
        }
        registerScreenReceiver();
    }

    /**
     * Subclasses may override this; a layout other than the two menu layouts skips drawer setup,
     * but content_frame must still exist when getContentLayout is positive.
     */
    protected int getActivityLayout() {
        return FisApplication.isPhone() ? R.layout.activity_menu_layout : R.layout.activity_menu_layout_tablet;
    }
    
    protected void registerScreenReceiver() {
        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new ScreenReceiver();
   
        registerReceiver(screenReceiver, screenIntentFilter);    
    }
}
