package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.ContributionInfo;
import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

import org.json.JSONException;

/**
 * Submit result of the contribution flow: shows the contribution as the server stored it, with
 * its confirmation number. Back from here returns to the account's contributions
 * (AccountsFragmentActivity.handleBackFragment).
 */
public class ContributionAccountFragment extends ContributionFragmentBase {
    public static final String TAG = ContributionAccountFragment.class.getSimpleName();

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contribution_submit_result_fragment, container, false);
        this.inflater = inflater;
        contentView = view;
        // State is restored first, so a contribution parsed from the argument below replaces
        // whatever restoreState set.
        restoreState(savedInstanceState);

        // The server's answer is the stored contribution; it replaces the one that was sent.
        String json = getArguments().getString("CONTRIBUTION_JSON");
        // Without the argument, the contribution from restored state is the one shown.
        if (json != null) {
            try {
                contribution = ContributionInfo.contributionFromJSON(json);
            } catch (JSONException e) {
                if (ConfigConstants.sessionStarted) {
                    Log.d(TAG, "Unable to parse submitted contribution");
                }
            }
        }

        TextView confirmation = (TextView) view.findViewById(R.id.confirmation_number);
        confirmation.setText(getString(R.string.contribution_confirmation_number, contribution.getConfirmationNumber()));
        view.findViewById(R.id.shadow_bottom).setVisibility(FisApplication.isPhone() ? View.VISIBLE : View.GONE);

        showDetails(true);
        return view;
    }
}
