/*
 * Handles taps on drawer rows: it reads the Integer tag that LeftMenuAdapter sets on menu rows,
 * selects that item for the fragment's activity, then closes the drawer.
 */
package com.zenrador.fismobile;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.zenrador.util.CommonUtils;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
     final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment f) {
        fragment =f;
    }

    @Override
    public void onItemClick( AdapterView<?> parent,  View view, int position, long id) {
        CommonUtils.selectDrawerItem(((Integer) view.getTag()).intValue(), fragment.activity);
        fragment.drawerLayout.closeDrawer(Gravity.START);
    }

}
