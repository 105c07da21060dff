/*
 * Forwards a click on a form's continue button to FormFragment.onContinue.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class ContinueClickListener implements View.OnClickListener
{
    final FormFragment fragment;
    ContinueClickListener (FormFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v)
    {
        // Closes the soft keyboard before the fragment handles the continue action.
        fragment.hideKeyboard();
        fragment.onContinue();
    }
}
