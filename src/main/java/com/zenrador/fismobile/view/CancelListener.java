/*
 * Cancel action for the question flow that clears the stored login data and then returns the user
 * to the main logon screen.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;

class CancelListener implements Callback {
    final KbaQuestionFragment fragment;

    CancelListener(KbaQuestionFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void run() {
        CommonUtils.clearLoginData(this.fragment.getActivity());
        this.fragment.getBaseActivity().showMainLogon();
    }
}
