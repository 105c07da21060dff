/*
 * Callback used as the error action of the wrong-answer dialog; it only hides the progress
 * indicator of the fragment's activity.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;

class HideProgressCallback implements Callback {
	final RegisterKbaQuestionFragment fragment;

	HideProgressCallback(RegisterKbaQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CommonUtils.hideProgress(fragment.getActivity());
	}
}
