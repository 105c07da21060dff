package com.zenrador.fismobile;

import com.zenefits.fismobile.R;

/**
 * Attribute sets of the app's custom views (declared in res/values/attrs.xml).
 */
public final class Styleable {
    /** 0 password flag, 1 hint, 2 input type name, 3 help text. */
    public static final int[] QuestionsEditText = R.styleable.QuestionsEditText;
}
