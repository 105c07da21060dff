/*
 * Callback with two outcomes: the response text on success, or the throwable on failure.
 */
package com.zenrador.data;

public interface OnResponseReceivedListener {
    public void onResponseReceived(String responseResult);

    public void onError(Throwable throwable);
}
