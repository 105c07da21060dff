/*
 * Hosts the claims screens on top of ClaimsNavigationActivity: on first creation it shows the
 * claims list, places it in the default frame, and later asks that cached list to reload. Back
 * presses are ignored while the loading indicator shows. Otherwise a ClaimSuccessFragment in the
 * watched pane (right on tablets, left on phones) gets to pop the claim screens before the default
 * back handling runs.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

public class ClaimsFragmentActivity extends ClaimsNavigationActivity {

    /**
     * Returns true only when the fragment is a ClaimSuccessFragment and the press was consumed by
     * popping claim screens; the instanceof check already rejects null.
     */
    private boolean handleFragmentBack(Fragment fragment) {
        if (fragment != null && fragment instanceof ClaimSuccessFragment) {
            ((ClaimSuccessFragment) fragment).popClaimScreens();
            return true;
        }
        return false;
    }

    @Override
    void removeTopFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();

        if (count > 0) {
            // Removes the fragment of the top back-stack entry, falling back to transaction
            // details when the stack is empty.
            removeFragment(fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName()));
        } else {
            removeFragmentByTag("TRANSACTION_DETAILS_FRAGMENT");
        }
    }

    void reloadClaimsListAfterSubmit() {
        reloadClaimsList(false);
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        if (fragment instanceof ClaimsListFragment) {
            return LayoutIds.getDefaultFrameId();
        } else {
            return super.getContainerId(fragment);
        }
    }

    void reloadClaimsList(boolean isAddClaim) {
        // The list comes from the fragment cache; if it has not been created yet, the reload is
        // skipped.
        ClaimsListFragment claimsFragment = (ClaimsListFragment) getCachedFragment("CLAIMS_FRAGMENT");
        if (claimsFragment != null) {
            claimsFragment.reloadClaims(isAddClaim);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isLoadingIndicatorVisible()) {
            BaseFragment leftFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_left);
            BaseFragment rightFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.frame_right);
            boolean phone = FisApplication.isPhone();
            if (!phone) {
                if (handleFragmentBack(rightFragment)) return;
                // On tablets a details fragment in the right pane gets the default back handling
                // at once.
                if (rightFragment != null && rightFragment instanceof ClaimDetailsFragment) {
                    super.onBackPressed();
                    return;
                }
            } else {
                if (handleFragmentBack(leftFragment)) return;
            }
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a restore the fragment manager brings back the earlier fragments, so the list is
        // shown only on first creation.
        if (savedInstanceState == null) {
            showClaims();
        }
    }
}
