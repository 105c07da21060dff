/*
 * Supplies the drawer's menu list view. Once setupDrawer is called, it ties that list to a
 * DrawerLayout through a toggle, a shadow, a menu adapter and a click listener. setupDrawer uses
 * drawerList and getActivity, so onCreateView must have run and the fragment must be attached
 * before it. The options and configuration callbacks use drawerToggle, so they need setupDrawer to
 * have run first.
 */
package com.zenrador.fismobile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrador.util.MenuProvider;
import com.zenefits.fismobile.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
    DrawerLayout drawerLayout;
    private ListView drawerList;
    android.support.v4.app.FragmentActivity activity;
    android.support.v4.app.ActionBarDrawerToggle drawerToggle;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public NavigationDrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the root of slider_menu are not
        // applied.
        drawerList = (ListView) inflater.inflate(R.layout.slider_menu, null);
        return drawerList;
    }

    public void setupDrawer(DrawerLayout drawer) {
        activity = getActivity();
        drawerLayout = drawer;

        drawerToggle = new NavigationDrawerToggle(this, activity, drawerLayout, R.drawable.ic_menu,
                R.string.empty, /* "open drawer" description for accessibility */
                R.string.empty  /* "close drawer" description for accessibility */
        );

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.setDrawerListener(drawerToggle);

        // Posted so the refresh task runs on the UI thread after the current work, not
        // immediately.
        drawerLayout.post(new DrawerRefreshTask(this));

        final LeftMenuAdapter adapter = new LeftMenuAdapter(activity, activity.getLayoutInflater(), MenuProvider.getMenuItems());
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Lets the toggle handle the home icon tap first; true stops any further handling.
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this, the fragment's onOptionsItemSelected would not be called for menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its state after a configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

}
