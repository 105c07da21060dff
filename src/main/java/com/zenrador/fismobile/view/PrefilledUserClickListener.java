/*
 * One instance serves every saved-id row, since the id is read from the tapped view's own text.
 */
package com.zenrador.fismobile.view;

import android.view.View;
import android.widget.TextView;

/**
 * Handles a tap on a saved online id row and submits that id and saves it.
 */
class PrefilledUserClickListener implements View.OnClickListener {
    final SignInFragment fragment;
    private static final boolean assertionsDisabled = !SignInFragment.class.desiredAssertionStatus();

    PrefilledUserClickListener(SignInFragment signInFragment) {
        fragment = signInFragment;
    }

    public void onClick(View v) {
        SecureLogonFragmentActivity activity = fragment.getBaseActivity();
        // Taps are ignored while progress is showing, which prevents a second submission during a
        // pending request. They are also ignored when the view is not a TextView.
        if (activity != null && !activity.isProgressShowing() && (v instanceof TextView)) {
            CharSequence onlineIdSeq = ((TextView) v).getText();
            if (!assertionsDisabled && onlineIdSeq == null) {
                throw new AssertionError();
            }
            String onlineId = onlineIdSeq.toString();
            // submitOnlineId overwrites this flag from the save checkbox, and sets it to false
            // when none was set up, so this value only holds until that call.
            fragment.getBaseActivity().setSaveOnlineId(true);
            fragment.submitOnlineId(onlineId);
        }
    }
}
