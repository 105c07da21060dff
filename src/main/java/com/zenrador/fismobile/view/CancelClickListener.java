/*
 * Forwards a click on a form's cancel button to FormFragment.onCancel; FormFragment attaches it
 * only when showCancelButton() returns true.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final FormFragment fragment;
    CancelClickListener (FormFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v)
    {
        fragment.onCancel();
    }
}
