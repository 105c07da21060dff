/*
 * Drawer toggle that asks the hosting activity to rebuild its options menu whenever the drawer
 * finishes opening or closing, so menu items can reflect the drawer state.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavigationDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
    final NavigationDrawerFragment fragment;

    /**
     * The three resource ids go straight to the support toggle: the drawer icon and the open and
     * close content descriptions.
     */
    NavigationDrawerToggle( NavigationDrawerFragment fs,  Activity activity,  DrawerLayout drawerLayout,
               int drawerImageRes,  int openDrawerContentDescRes,  int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        fragment =fs;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        fragment.activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        fragment.activity.supportInvalidateOptionsMenu();
    }
}
