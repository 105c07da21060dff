/*
 * Runs a RemoteRequest on the calling thread and hands a RequestResult to a callback. A failure
 * with an empty message gets one derived from its throwable, and any Throwable thrown becomes a
 * failed result.
 */
package com.zenrador.fismobile;

import android.text.TextUtils;

import com.zenrador.data.ErrorInfo;
import com.zenrador.data.RequestResult;
import com.zenrador.transport.RemoteRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

class ServiceRequestCallable implements Callable {
    private final RemoteRequest request;
    /**
     * Held weakly, so if nothing else keeps the callback and it is collected, the result is
     * dropped.
     */
    private final WeakReference<RequestCallback> listenerRef;

    public ServiceRequestCallable(RemoteRequest remoteRequest, RequestCallback requestCallback) {
        request = remoteRequest;
        listenerRef = new WeakReference<RequestCallback>(requestCallback);
    }

    private RequestCallback getListener() {
        if (listenerRef != null) {
            return listenerRef.get();
        }
        return null;
    }

    public String runRequest() {
        RequestResult requestResult;

        try {
            requestResult = request.executeRequest();

            // For example, a failed result whose error message is empty gets the text
            // CommonUtils.getErrorMessage derives from the stored throwable.
            if (!requestResult.mSuccess && (null != requestResult.mErrorInfo) && TextUtils.isEmpty(requestResult.mErrorInfo.mErrorMessage)) {
                requestResult.mErrorInfo.mErrorMessage = CommonUtils.getErrorMessage(requestResult.mErrorInfo.mThrowable);
            }
        } catch (Throwable throwable) {
            requestResult = new RequestResult();
            requestResult.mSuccess = false;
            requestResult.mErrorInfo = new ErrorInfo(throwable);
        }

        RequestCallback listener = getListener();
        if (listener != null) {
            listener.onResult(requestResult);
        }
        // Always returns an empty string; results reach the caller only through the callback.
        return "";
    }

    public Object call() {
        return runRequest();
    }
}
