/*
 * Negative-button action of the dev-mode dialog. It deletes the online id from the application's
 * saved list, then rebuilds the sign-in screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.Callback;

class RemoveUserConfirmCallback implements Callback {
    final PrefilledUserLongClickListener prefilledLongClick;
    final String onlineId;

    RemoveUserConfirmCallback(PrefilledUserLongClickListener prefilledUserLongClickListener, String s) {
        prefilledLongClick = prefilledUserLongClickListener;
        onlineId = s;
    }

    public void run() {
        FisApplication.getInstance().removeOnlineId(onlineId);
        // Rerunning onViewInflated reloads the saved ids and rebuilds the panel; if the loaded
        // list is empty, the manual entry form is built instead.
        prefilledLongClick.fragment.onViewInflated(
                prefilledLongClick.fragment.rootView, prefilledLongClick.fragment.inflater);
    }
}
