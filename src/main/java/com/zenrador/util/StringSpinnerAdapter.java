package com.zenrador.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over a list of strings, each shown in the given text layout.
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The layout must hold a single TextView, as this ArrayAdapter constructor requires.
     */
    public StringSpinnerAdapter(Context context, int layout, List<String> values) {
        super(context, layout, values);
    }
}
