package com.zenrador.fismobile.view;

import com.zenrador.util.Callback;
import com.zenrador.util.CommonUtils;

/**
 * Restarts the session from the fragment's host activity.
 */
class RetryListener implements Callback
{
    final SecureLogonFragment fragment;
    RetryListener (final SecureLogonFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void run ()
    {
        CommonUtils.restartSession(fragment.getBaseActivity());
    }
}
