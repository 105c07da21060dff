/*
 * Runs on the UI thread when a claims response fails to parse: it shows a fixed error message and
 * hides the fragment's progress.
 */
package com.zenrador.fismobile.view;

class ParseErrorRunnable implements Runnable {

	final ClaimsListFragment fragment;

	ParseErrorRunnable(final ClaimsListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void run() {
        fragment.showMessage("Error while parsing claims");
        fragment.hideProgress();
    }

}
