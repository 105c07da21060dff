/*
 * Outcome of a request: a success flag, error info, a message and any extra object.
 */
package com.zenrador.data;

public class RequestResult {
    public boolean mSuccess;
    public ErrorInfo mErrorInfo;
    public String mMessage;
    public Object mAdditionalInfo;
}
