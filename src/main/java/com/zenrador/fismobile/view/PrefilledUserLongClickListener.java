/*
 * Long-press handler for saved online-id rows, which setupPrefilledUsers attaches only in dev
 * mode. It opens a dialog offering to log in with the row's id or remove it from the saved list.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.TextView;

import com.zenrador.util.UiUtils;

class PrefilledUserLongClickListener implements View.OnLongClickListener {
    final SignInFragment fragment;
    private static final boolean assertionsDisabled = !SignInFragment.class.desiredAssertionStatus();

    PrefilledUserLongClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public boolean onLongClick(View v) {
        SecureLogonFragmentActivity activity = fragment.getBaseActivity();
        // Same guards as the tap handler: a missing activity, a request in progress or a
        // non-TextView skips the dialog.
        if (activity != null && !activity.isProgressShowing() && (v instanceof TextView)) {
            CharSequence onlineIdSeq = ((TextView) v).getText();
            if (!assertionsDisabled && onlineIdSeq == null) {
                throw new AssertionError();
            }
            String onlineId = onlineIdSeq.toString();
            MessageDialog dlg = UiUtils.createMessageDialog(activity, "Debug feature");
            dlg.setPositiveButton("Login", new LoginConfirmCallback(this, onlineId));
            dlg.setNegativeButton("Remove user", new RemoveUserConfirmCallback(this, onlineId));
            dlg.setCancelable(true);
            dlg.show();
        }
        // Returns true even when the guards skip the dialog, so the long press is always consumed
        // and no click event follows.
        return true;
    }
}
