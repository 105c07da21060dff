/*
 * Opens a message dialog on the base activity showing the terms of use text, rendered from its
 * HTML markup, whenever the terms link is clicked.
 */
package com.zenrador.fismobile.view;

import android.text.Html;
import android.view.View;

import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

class TermsLinkClickListener implements View.OnClickListener {
    final RegisterUnPwdFragment fragment;

    TermsLinkClickListener(RegisterUnPwdFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        UiUtils.createMessageDialog(fragment.getBaseActivity(), Html.fromHtml(fragment.getString(R.string.terms_of_use_text))).show();
    }
}
