/*
 * Retry action for a failed enrollment submit; it calls the preview fragment's onContinue,
 * starting a new task.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class RetrySubmitCallback implements Callback {
	final EnrollSubmitTask task;

	RetrySubmitCallback(EnrollSubmitTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.onContinue();
	}
}
