/*
 * Forwards a click on the fragment's edit view to that fragment's openEditor.
 */
package com.zenrador.fismobile.view;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    EditClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openEditor();
    }
}
