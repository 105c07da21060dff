package com.zenrador.fismobile.view.contribution;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenefits.fismobile.R;

/**
 * Base of the contribution sections nested in the contributions screen: binds the amount views
 * that the section layouts share.
 */
public abstract class BaseContributionFragment extends Fragment {

    protected TextView yourContributionText;
    protected TextView employerContributionText;
    protected TextView totalContributionText;
    protected TextView priorYearContributionText;
    /**
     * Stays null unless onViewCreated is called with includeChargesBlock true, so only such
     * sections may set it.
     */
    protected TextView chargesText;

    /**
     * Binds the shared amount views; the charges view is looked up only when the section's layout
     * has the charges block.
     */
    protected void onViewCreated(View rootView, boolean includeChargesBlock) {
        // findViewById returns null for an id the layout lacks, so every layout passed here needs
        // all four amount views.
        yourContributionText = (TextView) rootView.findViewById(R.id.yourContributionText);
        employerContributionText = (TextView) rootView.findViewById(R.id.employerContributionText);
        totalContributionText = (TextView) rootView.findViewById(R.id.totalContributionText);
        priorYearContributionText = (TextView) rootView.findViewById(R.id.priorYearContributionText);
        if (includeChargesBlock) {
            chargesText = (TextView) rootView.findViewById(R.id.chargesText);
        }
    }
}
