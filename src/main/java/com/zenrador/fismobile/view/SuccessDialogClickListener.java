/*
 * Runs when OK is pressed on the success dialog: it dismisses the dialog and then looks in the
 * result's additional info for a "lost" entry. Only when that info is a Map with a non-null "lost"
 * value is the value cast to Card and passed to replaceCard. Every other case shows the result's
 * error message through the fragment.
 */
package com.zenrador.fismobile.view;

import android.content.DialogInterface;

import com.zenrador.data.Card;
import com.zenrador.util.CommonUtils;

import java.util.Map;

class SuccessDialogClickListener implements DialogInterface.OnClickListener {
    final RequestSuccessTask parent;
    final CardsFragmentActivity activity;
    SuccessDialogClickListener(RequestSuccessTask parent,CardsFragmentActivity activity){
        this.parent=parent;
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (parent.result.mAdditionalInfo instanceof Map) {
            Map<String, Object> info = (Map<String, Object>) parent.result.mAdditionalInfo;
            Object card = info.get("lost");
            if (card != null) {
                activity.replaceCard((Card) card);
            } else {
                parent.parent.fragment.showMessage(CommonUtils.getErrorMessage(parent.result));
            }
        } else {
            parent.parent.fragment.showMessage(CommonUtils.getErrorMessage(parent.result));
        }
    }
}
