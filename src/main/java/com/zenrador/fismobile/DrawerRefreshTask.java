/*
 * Runnable that syncs the fragment's drawer toggle indicator with the drawer's current open or
 * closed state.
 */
package com.zenrador.fismobile;

class DrawerRefreshTask implements Runnable {
     final NavigationDrawerFragment fragment;

    DrawerRefreshTask(NavigationDrawerFragment f) {
        fragment =f;
    }

    @Override
    public void run() {
        fragment.drawerToggle.syncState();
    }
}
