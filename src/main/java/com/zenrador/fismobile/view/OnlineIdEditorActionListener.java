/*
 * Submits the typed online id when the keyboard's Go action fires in the online-id field.
 */
package com.zenrador.fismobile.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class OnlineIdEditorActionListener implements TextView.OnEditorActionListener {
    final SignInFragment fragment;
    final EditText editText;
    /**
     * True when assertions are off for SignInFragment's class, so the null check below runs only
     * with assertions enabled.
     */
    private static final boolean assertionsDisabled = !SignInFragment.class.desiredAssertionStatus();

    OnlineIdEditorActionListener(SignInFragment signInFragment, EditText editText2) {
        fragment = signInFragment;
        editText = editText2;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean retVal = false;
        // Go returns true to consume the action. Other actions return false so the editor keeps
        // its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            CharSequence text = editText.getText();
            if (!assertionsDisabled && text == null) {
                throw new AssertionError();
            }
            String onlineId = text.toString();
            this.fragment.submitOnlineId(onlineId);
            retVal = true;
        }
        return retVal;
    }
}
