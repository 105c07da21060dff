/*
 * Blocks edits that leave more than two digits after a single decimal point by saving the text
 * before each change and writing it back afterward. For "12.34" plus "5" the split gives "345", so
 * "12.34" is restored; text with no point or with several points passes.
 */
package com.zenrador.util;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalLimitWatcher implements TextWatcher {

    private String previousText = null;

    @Override
    public void afterTextChanged(Editable s) {
        if (previousText != null) {
            // The replace triggers this watcher again, but the restored text passes the check, so
            // the nested pass clears previousText and the recursion ends.
            s.replace(0, s.length(), previousText);
            previousText = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String ss = s.toString();
        String[] splitted = ss.split("\\.");

        if (splitted == null || splitted.length != 2 || splitted[1].length() <= 2) {
            // the previous text is only kept (and restored) when more than two decimals were entered
            previousText = null;
        }
    }

}
