/*
 * Hosts the profile screens in one left frame, loading the participant profile through the
 * activity's TaskFragment on a fresh start. Each show method packs its arguments into a Bundle
 * under fixed keys and routes through showFragment, which maps a case-insensitive name to a
 * fragment class and replaces the current fragment. requestProfile and requestDependantDetails
 * cancel any pending request and keep the newest callback in a field. After an edit,
 * applyProfileUpdate removes the editing screens and then refreshes or rebuilds the base profile
 * from a result map. The edit button and action bar title depend on FisApplication.isPhone, and
 * the frame width depends on the display shape.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.zenrador.data.Dependant;
import com.zenrador.data.DependantDetails;
import com.zenrador.data.ProfileItem;
import com.zenrador.fismobile.FisApplication;
import com.zenrador.fismobile.TaskFragment;
import com.zenrador.transport.DependentRequest;
import com.zenrador.transport.ParticipantProfileRequest;
import com.zenrador.util.CommonUtils;
import com.zenefits.fismobile.R;

import java.util.Map;

public class ProfileFragmentActivity extends BaseActivity {
    /**
     * Found in the custom action bar view during onCreate; stays null when the loaded layout has
     * no edit_button, and setEditButtonVisible then does nothing.
     */
    private View editButton;
    /**
     * Callback of the latest profile request; requestProfile replaces it on each call.
     */
    private ProfileResultCallback profileLoadCallback;
    /**
     * Callback of the latest dependant details request, built with the original profile that was
     * passed to requestDependantDetails.
     */
    private ProfileRequestCallback dependantDetailsCallback;

    private void requestProfile() {
        /*
        The sender fragment is managed by a TaskFragment, the fragment will give us access to get the latest from the 
        server.
         */

        // get the task fragment for this activity
        TaskFragment sender = getTaskFragment();

        // Without a TaskFragment nothing is requested and the failure is only logged. onCreate
        // calls this only on a fresh start.
        if (sender != null) {
            // Progress is shown both before and after cancelling, so it stays up once the old
            // request is dropped.
            showProgress();
            // make sure we dont have any running request
            sender.cancelPending();
            showProgress();

            // ask for customer profile
            profileLoadCallback = new ProfileResultCallback(this);
            // The response goes to ProfileResultCallback, which is built with this activity.
            sender.runRequest(new ParticipantProfileRequest(), profileLoadCallback);
        } else {
            CommonUtils.log(tag, "Can not get sender fragment");
        }
    }

    /**
     * Shows the base profile without opening the edit screen on top of it.
     */
    void showProfile(ProfileItem profile, final Dependant[] dependants) {
        showProfileWithEdit(profile, dependants, null);
    }

    /**
     * The profile goes under PROFILE and the dependants array under DEPENDANT_INFO. The edit
     * screen opens only when profileEdit is non-null, and only after the base fragment, so it
     * replaces the base.
     */
    private void showProfileWithEdit(ProfileItem profile, final Dependant[] dependants, ProfileItem profileEdit) {
        Bundle args = new Bundle();
        args.putSerializable("PROFILE", profile);
        args.putSerializable("DEPENDANT_INFO", dependants);

        showFragment("BASE_PROFILE_FRAGMENT", args);

        if (profileEdit != null) {
            showEditProfileBase(profileEdit);
        }

    }


    @Override
    protected int getContentLayout() {
        return LayoutIds.getPhoneActivityLayout();
    }

    @Override
    protected boolean isSplitAllowed() {
        return false;
    }


    /**
     * Names are compared without case. An unknown name creates nothing and returns null. Only the
     * base profile passes true as the last argument of replaceFragmentAndSave.
     */
    @Override
    public BaseFragment<?> showFragment(String fragmentName, Bundle bundle) {


        BaseFragment<?> fragment = null;

        if ("BASE_PROFILE_FRAGMENT".equalsIgnoreCase(fragmentName)) {
            fragment = instantiateFragment("BASE_PROFILE_FRAGMENT", ProfileFragment.class, bundle);
            replaceFragmentAndSave(fragment, "BASE_PROFILE_FRAGMENT", true);
        } else if ("DEPENDANTS_FRAGMENT".equalsIgnoreCase(fragmentName)) {
            fragment = instantiateFragment("DEPENDANTS_FRAGMENT", ProfileFragment.class, bundle);
            replaceFragmentAndSave(fragment, "DEPENDANTS_FRAGMENT", false);

        } else if ("EDIT_PROFILE2".equalsIgnoreCase(fragmentName)) {
            fragment = instantiateFragment("EDIT_PROFILE2", ReimbursementEditFragment.class, bundle);

            replaceFragmentAndSave(fragment, "EDIT_PROFILE2", false);

        } else if ("EDIT_PROFILE_BASE".equalsIgnoreCase(fragmentName)) {
            fragment = instantiateFragment("EDIT_PROFILE_BASE", EditProfileFragment.class, bundle);
            replaceFragmentAndSave(fragment, "EDIT_PROFILE_BASE", false);
        } else if ("EDIT_DEPENDANT_FRAGMENT".equalsIgnoreCase(fragmentName)) {
            fragment = instantiateFragment("EDIT_DEPENDANT_FRAGMENT", EditDependantFragment.class, bundle);
            replaceFragmentAndSave(fragment, "EDIT_DEPENDANT_FRAGMENT", false);
        }

        return fragment;
    }

    /**
     * Returns null for every name, because this activity builds its fragments in showFragment.
     */
    @Override
    protected BaseFragment<?> createFragment(String fragmentName, Bundle bundle, boolean addToBackButton) {
        return null;
    }

    /**
     * Uses the same cancel-then-run order as requestProfile, but asks for one dependant's details
     * with a DependentRequest. With no TaskFragment it only logs.
     */
    public void requestDependantDetails(Dependant dependant, ProfileItem originalProfile) {
        // get the task fragment for this activity
        TaskFragment sender = getTaskFragment();

        if (sender != null) {
            showProgress();
            // make sure we dont have any running request
            sender.cancelPending();
            showProgress();

            dependantDetailsCallback = new ProfileRequestCallback(this, originalProfile);
            sender.runRequest(new DependentRequest(dependant), dependantDetailsCallback);
        } else {
            CommonUtils.log(tag, "Can not get sender fragment");
        }

    }

    /**
     * The details go under DEPENDANT_INFO, the same key the base profile uses for its dependants
     * array.
     */
    public void showEditDependant(final DependantDetails dependantDetails) {
        Bundle args = new Bundle();
        args.putSerializable("DEPENDANT_INFO", dependantDetails);
        showFragment("EDIT_DEPENDANT_FRAGMENT", args);
    }


    /**
     * Marks the screen type by setting PERSONAL_INFO_TYPE to DEPENDANT_INFO, and passes both the
     * details and the profile.
     */
    public void showDependants(final DependantDetails dependantDetails, ProfileItem profileItem) {

        Bundle args = new Bundle();
        args.putString("PERSONAL_INFO_TYPE", "DEPENDANT_INFO");
        args.putSerializable("DEPENDANT_INFO", dependantDetails);
        args.putSerializable("PROFILE", profileItem);
        showFragment("DEPENDANTS_FRAGMENT", args);

    }


    /**
     * Edit screens read the profile under the key ProfileItem, not under PROFILE as the base
     * screen does.
     */
    public void showEditProfileBase(ProfileItem profileItem) {
        Bundle args = new Bundle();
        args.putSerializable("ProfileItem", profileItem);
        showFragment("EDIT_PROFILE_BASE", args);
    }

    /**
     * Passes the edited profile and the original one side by side, under ProfileItem and
     * ProfileItemOriginal.
     */
    public void showReimbursementEdit(ProfileItem profileItem, ProfileItem originalProfile) {
        Bundle args = new Bundle();
        args.putSerializable("ProfileItem", profileItem);
        args.putSerializable("ProfileItemOriginal", originalProfile);
        showFragment("EDIT_PROFILE2", args);
    }

    @Override
    public void setActionBarText(String subHeaderText, String counterText) {

        super.setActionBarText(subHeaderText, counterText);
        // The title view is hidden only while FisApplication reports no phone; otherwise only
        // the base class's text is applied.
        if (!FisApplication.isPhone()) {
            android.support.v7.app.ActionBar actionBar = getSupportActionBar();

            if (actionBar != null && actionBar.getCustomView() != null) {

                // get title
                TextView titleView = (TextView)actionBar.getCustomView().findViewById(R.id.action_bar_title);

                if(titleView != null) {
                    titleView.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    /**
     * Reads PROFILE, DEPENDANT_INFO, PROFILE_EDIT and UPDATED_DEPENDANT_INFO from the map; an
     * absent key gives null. A cast throws ClassCastException when a value has another type.
     */
    public void applyProfileUpdate(Map<String, Object> profileData) {
        // Each removal also pops one back stack entry, so the screens go top first.
        removeFragmentByTag("EDIT_DEPENDANT_FRAGMENT");
        removeFragmentByTag("DEPENDANTS_FRAGMENT");
        removeFragmentByTag("EDIT_PROFILE2");
        removeFragmentByTag("EDIT_PROFILE_BASE");

        // get the base profile
        ProfileFragment profileFragment = (ProfileFragment)getCachedFragment("BASE_PROFILE_FRAGMENT");
        ProfileItem profileItem = (ProfileItem)profileData.get("PROFILE");
        Dependant[] dependants = (Dependant[])profileData.get("DEPENDANT_INFO");

        // If the base fragment is no longer cached it is shown again, with the edit screen when
        // PROFILE_EDIT is present. Otherwise the cached fragment reloads in place.
        if (profileFragment == null) {
            showProfileWithEdit(profileItem, dependants, (ProfileItem)profileData.get("PROFILE_EDIT"));
        }
        else {
            profileFragment.loadProfile(profileItem, dependants);
        }

        // check if we need to show the dependant screen
        DependantDetails dependantDetails = (DependantDetails)profileData.get("UPDATED_DEPENDANT_INFO");
        // A non-null UPDATED_DEPENDANT_INFO reopens the dependants screen over the refreshed base
        // profile.
        if (dependantDetails != null) {
            showDependants(dependantDetails, profileItem);
        }
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        // Every fragment goes into the left frame, whatever its type.
        return LayoutIds.getLeftFrameId();
    }

    public void setEditButtonVisible(boolean show) {
        // The edit button is toggled only while FisApplication reports a phone; at any other time
        // the call changes nothing.
        if (FisApplication.isPhone() && editButton != null) {
            editButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getBackStackThreshold() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.profile_cap);



        if (savedInstanceState == null) {
            // load the profile only on initial creation
            requestProfile();
        }

        // check if we need to enable edit button
        editButton = getSupportActionBar().getCustomView().findViewById(R.id.edit_button);
        // The action bar and its custom view are dereferenced without checks just above, so
        // onCreate needs both to exist. Only the button lookup may come back null.
        if (editButton != null) {
            editButton.setOnClickListener(new ActivityEditClickListener(this));
        }


    }

    @Override
    protected int getActionBarLayoutRes() {
        // Phones and tablets load different action bar layouts, and onCreate searches whichever
        // one is loaded for edit_button.
        return FisApplication.isPhone() ? R.layout.action_bar_layout_claims : R.layout.action_bar_layout_normal_tablet;
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
         * Programmatically moves the edge of the left frame so the list takes 70% of the screen width in landscape.
         */
        try {
            View leftFrame = this.findViewById(R.id.frame_left);

            if (leftFrame != null) {

                // Setting the container width
                Display display = getWindowManager().getDefaultDisplay();

                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                // Both values take the longer side, so the check below is true when the width is
                // the long side (landscape or square). Example: 1920x1080 gives floor(1920 * 0.7)
                // = 1344 pixels, while 1080x1920 keeps the full 1080.
                int dispayHeight = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
                int displayWidth = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);

                if (dispayHeight == outMetrics.widthPixels) {
                    leftFrame.getLayoutParams().width = (int)Math.floor(displayWidth * 0.7);
                } else {
                    leftFrame.getLayoutParams().width = outMetrics.widthPixels;

                }

                // Asks for a redraw after the layout params were changed in place.
                leftFrame.invalidate();

            }
        } catch (Exception ex) {
            // suppress exceptions
        }

    }


}
