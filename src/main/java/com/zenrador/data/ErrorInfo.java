/*
 * Pairs a Throwable with a public message field that starts empty.
 */
package com.zenrador.data;

public class ErrorInfo {

	public String mErrorMessage = "";
	public Throwable mThrowable;
	
	public ErrorInfo(Throwable throwable) {
		mThrowable = throwable;
	}
	
	
	
}
