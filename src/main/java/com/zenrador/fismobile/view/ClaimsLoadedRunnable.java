/*
 * Applies a claims response on the UI thread. It clears the fragment's in-flight request and hides
 * progress. It then rebuilds the list adapter from the already-parsed claims or shows the error
 * message.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.ClaimsAdapter;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.util.CommonUtils;
import com.zenrador.util.UiUtils;
import com.zenefits.fismobile.R;

import java.util.List;

class ClaimsLoadedRunnable implements Runnable {

	final ClaimsListFragment fragment;
	final ClaimsNavigationActivity activity;
	final RequestResult result;
	final List claims;
	final List claimsJson;

	ClaimsLoadedRunnable(ClaimsListFragment fragment, ClaimsNavigationActivity activity, RequestResult result, List claims, List claimsJson) {
		this.fragment = fragment;
		this.activity = activity;
		this.result = result;
		this.claims = claims;
		this.claimsJson = claimsJson;
	}

    @Override
    public void run() {
        fragment.claimsRequest = null;
        // The activity's progress is hidden here, and the fragment's progress is hidden at the end
        // of every branch.
        activity.hideProgress();

        // A common error, or a view that is gone, ends processing after progress is hidden.
        if (CommonUtils.handleCommonError(activity, result) || fragment.getView() == null) {
            fragment.hideProgress();
            return;
        }

        if (result.mSuccess) {
            final Bundle bundle = fragment.getArguments();
            bundle.putString("claimsJson", result.mMessage);
            fragment.sortClaimsByDate(this.claims, this.claimsJson);

            ListView claimsListView = (ListView) fragment.getView().findViewById(R.id.claims_listview);

            // On tablets, the list gets a negative right margin of 1.0f converted by
            // UiUtils.toPixels, and the content layout is raised above it.
            if (!FisApplication.isPhone()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) claimsListView.getLayoutParams();
                params.rightMargin = (int) -UiUtils.toPixels(fragment.getActivity(), 1.0f);

                View contentLayout = fragment.claimsLayout.findViewById(R.id.contentLayout);
                contentLayout.bringToFront();
            }

            // -1 means there was no earlier adapter, which leads to resetAdapterState instead.
            // With refreshing set, a previous selection of 4 becomes 5, and the flag is cleared
            // either way.
            int oldScrollPos = -1;
            if (fragment.claimsAdapter != null) {
                oldScrollPos = fragment.claimsAdapter.getSelectedPosition();
                if (fragment.refreshing){
                    oldScrollPos++;
                }
                fragment.refreshing = false;
            }

            fragment.claimsAdapter = new ClaimsAdapter(fragment, this.claims, this.claimsJson, fragment.getHeaderHeight());
            claimsListView.setAdapter(fragment.claimsAdapter);

            if (oldScrollPos == -1) {
                fragment.resetAdapterState(fragment.claimsAdapter);
            } else {
                fragment.restoreScrollPosition(fragment.claimsAdapter, oldScrollPos);
            }
            fragment.claimsAdapter.notifyDataSetChanged();

            // A successful but empty list, as after a parse error, switches to the empty view.
            if (this.claims.isEmpty()) {
                fragment.toggleEmptyView(false);
            } else {
                fragment.toggleEmptyView(true);
            }
        } else {
            fragment.showMessage(CommonUtils.getErrorMessage(result));
        }

        fragment.hideProgress();
    }

}
