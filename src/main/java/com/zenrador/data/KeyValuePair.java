/*
 * Pair of strings set by the constructor; both fields stay public and mutable.
 */
package com.zenrador.data;

public class KeyValuePair {
    public String mKey;
    public String mValue;

    public KeyValuePair(String key, String value) {
        mKey = key;
        mValue = value;
    }
}
