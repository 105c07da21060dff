/*
 * Retry action from the login error dialog. It reaches the fragment through the runnable and its
 * listener, then resends the login request.
 */
package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;

class LoginRetryCallback implements Callback {
    final LoginResultRunnable runnable;

    LoginRetryCallback(LoginResultRunnable runnableVar) {
        runnable = runnableVar;
    }

    public void run() {
        runnable.listener.fragment.sendLogin();
    }
}
