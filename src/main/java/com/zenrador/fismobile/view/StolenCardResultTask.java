/*
 * Handles the status-update reply on the UI thread. It hides progress and returns if the activity
 * is gone or common errors were handled. On success it parses the reply JSON into a Card with the
 * shared JSON parser and passes it to the activity's replaceCard. Any exception from parsing or
 * replacing shows a fixed error message.
 */
package com.zenrador.fismobile.view;

import android.util.Log;

import com.zenrador.data.Card;
import com.zenrador.data.RequestResult;
import com.zenrador.util.CommonUtils;

class StolenCardResultTask implements Runnable {
    final StolenCardFragment fragment;
    final RequestResult result;
    StolenCardResultTask(StolenCardFragment fragment,RequestResult result){
        this.fragment=fragment;
        this.result = result;
    }
    @Override
    public void run() {
        fragment.hideProgress();
        CardsFragmentActivity parent = fragment.getBaseActivity();
        if (parent != null && !CommonUtils.handleCommonErrors(parent,result)) {
            if (result.mSuccess) {
                Log.d(fragment.tag, result.mMessage);
                try {
                    Card card = CommonUtils.getJsonParser().fromJson(result.mMessage, Card.class);
                    parent.replaceCard(card);
                } catch (Exception e) {
                    fragment.showMessage("Error while loading the card info");
                }
            } else {
                fragment.showMessage(CommonUtils.getErrorMessage(result));
            }
        }
    }
}
