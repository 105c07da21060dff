/*
 * Declares one callback method that hands an ErrorInfo to a listener.
 */
package com.zenrador.util;

import com.zenrador.data.ErrorInfo;

public interface ErrorListener {
    void onError(ErrorInfo errorInfo);
}
