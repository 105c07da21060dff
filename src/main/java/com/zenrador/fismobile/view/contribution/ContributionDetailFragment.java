/*
 * Shows one contribution as a key-value table and drives its edit and submit actions. onCreateView
 * restores state; in preview it then fetches the expected withdrawal date through
 * ExternalDebitDateCallback, otherwise it draws the details at once. The button is handled by
 * EditOrSubmitClickListener, which either opens the edit screen or calls submitContribution. The
 * submit result returns through onResult and SubmitResultHandler on the UI thread.
 */
package com.zenrador.fismobile.view.contribution;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrador.config.ConfigConstants;
import com.zenrador.data.RequestResult;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.ContributionsRequest;
import com.zenrador.transport.HsaWithdrawalDateRequest;
import com.zenrador.transport.RequestCallback;
import com.zenrador.util.DateUtils;
import com.zenefits.fismobile.R;

public class ContributionDetailFragment extends ContributionFragmentBase
        implements RequestCallback {
    public static final String TAG = ContributionDetailFragment.class.getSimpleName();

    TextView editButton;
    private ExternalDebitDateCallback dataCallback;

    /**
     * The callback is kept in a field, and its result handler enables or disables the edit button.
     * The date is sent in display format, and the third flag is true for a prior-year
     * contribution.
     */
    private void loadExternalDebitDate() {
        dataCallback = new ExternalDebitDateCallback(this);
        showProgress();

        String dateText = DateUtils.compactToDisplayDate(contribution.getDisplayDte());
        sendRequest(new HsaWithdrawalDateRequest(account.mFlexAccountKey, dateText, !contribution.isCurrentYear()),
                dataCallback);
    }

    /**
     * Redraws from scratch, clearing the table first; does nothing until an account has been
     * restored.
     */
    final void refreshDetails() {
        if (account != null) {
            showDetails(true);
        }
    }

    void submitContribution(String json) {
        TaskFragment taskFragment = getBaseActivity().getTaskFragment();
        if (taskFragment != null) {
            // Pending requests are cancelled before the submit is queued.
            taskFragment.cancelPending();
            showProgress();

            // The flag passed here is the inverse of editMode.
            ContributionsRequest request = new ContributionsRequest(json, !editMode);
            taskFragment.runRequest(request, this);
        } else {
            if (ConfigConstants.sessionStarted) {
                Log.e(TAG, "Unable to load contributions");
            }
        }
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(mergeFlags(R.layout.contribution_detail_fragment, R.layout.contribution_detail_fragment_tablet),
                container, false);
        this.inflater = inflater;

        contentView = view;
        // State must be restored before the title and button below read flowState and
        // contribution.
        restoreState(savedInstanceState);

        TextView title = (TextView) contentView.findViewById(R.id.header_caption);
        title.setText(flowState == ContributionFlowState.DETAILS ? R.string.contribution_details : R.string.preview);

        editButton = (TextView) contentView.findViewById(R.id.editButton);

        if (!FisApplication.isPhone()) {
            editButton.getLayoutParams().width = (int)getResources().getDimension(R.dimen.large_button_width);
        }

        if (flowState == ContributionFlowState.DETAILS) {
            editButton.setText(R.string.edit_cap);
            // In details mode the button stays visible only when the pending status value is
            // exactly 1.
            if (contribution.getPendingContribStatusEnumeration() != 1)
                editButton.setVisibility(View.GONE);
        } else {
            editButton.setText(R.string.submit_cap);
        }

        editButton.setOnClickListener(new EditOrSubmitClickListener(this));

        contentView.findViewById(R.id.shadow_bottom).setVisibility(FisApplication.isPhone() ? View.VISIBLE : View.GONE);

        // Preview loading depends on the "flow" argument, which is separate from the flowState
        // restored from "contribution_create_flow".
        ContributionFlowState state = (ContributionFlowState)getArguments().getSerializable("flow");

        if (state != null && ContributionFlowState.PREVIEW.equals(state)) {
            loadExternalDebitDate();
        } else {
            refreshDetails();
        }

        if (!FisApplication.isPhone()) {
            View table = contentView.findViewById(R.id.table_wrapper);
            table.setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        return view;
    }

    @Override
    public void onResult(RequestResult result) {
        postOnUiThread(new SubmitResultHandler(this, result));
    }
}
