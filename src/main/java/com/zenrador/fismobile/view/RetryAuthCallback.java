/*
 * Retry action for a failed KBA answers request; it calls the fragment's retry, which reruns
 * onContinue.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class RetryAuthCallback implements Callback {
	final AuthResultRunnable parent;

	RetryAuthCallback(AuthResultRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.authListener.fragment.retry();
	}
}
