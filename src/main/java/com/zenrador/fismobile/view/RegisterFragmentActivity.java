/*
 * Drives the multi-step registration flow in one frame. Each step is a fragment created by name in
 * createFragment and opened through a show method that takes a Bundle. The first step opens on a
 * fresh start and gets ONLINE_ID from the launching intent when present, as set by
 * SecureLogonFragmentActivity.startRegistration. Only the confirmation code step sets the result
 * pending flag; every other name clears it. A back press asks to cancel registration instead of
 * going back a step, and is ignored while progress shows.
 */
package com.zenrador.fismobile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zenrador.fismobile.FisApplication;
import com.zenefits.fismobile.R;

public class RegisterFragmentActivity extends NoMenuBaseActivity {


    /**
     * Set and read only through setOnlineId and getOnlineId. It is separate from the ONLINE_ID
     * extra read in showFirstStep.
     */
    private String onlineId;

    @Override
    protected int getContentLayout() {
        return LayoutIds.getRegisterBaseLayout();
    }

    void showFirstStep() {
        /*
         * Ensure a Fragment is instantiated to begin onboarding.
         */
        Bundle args = null;

        // args stays null when the intent has no extras or the id is null or empty, so the first
        // fragment then gets no bundle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String onlineId = getIntent().getExtras().getString("ONLINE_ID");
            if (!TextUtils.isEmpty(onlineId)) {
                args = new Bundle();
                args.putString("ONLINE_ID", onlineId);
            }
        }

        showFragmentByName("REGISTER_BASIC_FRAGMENT", args, true);
    }

    void showCancelAlert() {
        showConfirmAndFinish(R.string.cancel_registration_alert);
    }

    public String getOnlineId() {
        return onlineId;
    }


    /**
     * Names are matched with case-sensitive equals, so each show method must pass the exact string
     * used here; an unknown name yields null. The pending flag is cleared first, so each new step
     * starts from false.
     */
    @Override
    protected BaseFragment<?> createFragment(String fragmentName, Bundle bundle, boolean addToBackButton) {

        setResultPending(false);

        BaseFragment<?> fragment = null;

        if (true) {
            if (fragmentName.equals("REGISTER_BASIC_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_BASIC_FRAGMENT", RegisterUnPwdFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_CONFIRMATION_METHOD_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_CONFIRMATION_METHOD_FRAGMENT", RegisterConfirmationMethodFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_CONFIRMATION_CODE_FRAGMENT")) {
                // The confirmation code step is the only one that turns the result pending flag
                // back on.
                setResultPending(true);
                fragment = instantiateFragment("REGISTER_CONFIRMATION_CODE_FRAGMENT", RegisterConfirmationCodeFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_SECURE_AUTH_SETUP_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_SECURE_AUTH_SETUP_FRAGMENT", PersonalPhraseFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_SELECT_PICTURE_LIST_FRAGMENT ")) {
                fragment = instantiateFragment("REGISTER_SELECT_PICTURE_LIST_FRAGMENT ", PictureCategoryFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_SELECT_PICTURE_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_SELECT_PICTURE_FRAGMENT", PictureSelectionFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_QUESTIONS_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_QUESTIONS_FRAGMENT", RegisterQuestionsFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_EMAIL_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_EMAIL_FRAGMENT", ChangeEmailFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_PREVIEW_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_PREVIEW_FRAGMENT", RegisterPreviewFragment.class, bundle);
            } else if (fragmentName.equals("REGISTER_COMPLETED_FRAGMENT")) {
                fragment = instantiateFragment("REGISTER_COMPLETED_FRAGMENT", RegisterCompletedFragment.class, bundle);
            } else if (fragmentName.equals("KBA_QUESTIONS")) {
                fragment = instantiateFragment("KBA_QUESTIONS", RegisterKbaQuestionFragment.class, bundle);
            }
        }

        return fragment;
    }

    void showCompleted(Bundle bundle) {
        showFragmentByName("REGISTER_COMPLETED_FRAGMENT", bundle, true);
    }

    void showConfirmationCode(Bundle bundle) {
        showFragmentByName("REGISTER_CONFIRMATION_CODE_FRAGMENT", bundle, true);
    }

    @Override
    protected int getContainerId(Fragment fragment) {
        return LayoutIds.getDefaultFrameId();
    }



    void showPictureList(Bundle args) {
        showFragmentByName("REGISTER_SELECT_PICTURE_LIST_FRAGMENT ", args, true);
    }

    void showSecureAuthSetup(Bundle args) {
        showFragmentByName("REGISTER_SECURE_AUTH_SETUP_FRAGMENT", args, true);
    }

    void showConfirmationMethod(Bundle args) {
        showFragmentByName("REGISTER_CONFIRMATION_METHOD_FRAGMENT", args, true);
    }

    public void setOnlineId(String onlineId) {
        this.onlineId = onlineId;
    }

    void showSelectPicture(Bundle args) {
        showFragmentByName("REGISTER_SELECT_PICTURE_FRAGMENT", args, true);
    }

    public void showQuestions(Bundle args) {
        showFragmentByName("REGISTER_QUESTIONS_FRAGMENT", args, true);
    }

    public void showPreview(Bundle args) {
        showFragmentByName("REGISTER_PREVIEW_FRAGMENT", args, true);
    }

    public void showEmail(Bundle args) {
        showFragmentByName("REGISTER_EMAIL_FRAGMENT", args, true);
    }

    /**
     * Same as showSecureAuthSetup.
     */
    public void showSecureAuth(Bundle args) {
        showSecureAuthSetup(args);
    }

    public void showKbaQuestions(Bundle args) {

        showFragmentByName("KBA_QUESTIONS", args, true);
    }

    @Override
    public void onBackPressed() {
        // While progress shows the press is dropped; otherwise every press opens the cancel alert.
        if (!isProgressShowing()) {
            showCancelAlert();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh start opens the first step; after recreation the fragments restored by the
        // fragment manager are used.
        if (savedInstanceState == null) {
            showFirstStep();
        }

        // assign the scroll view
        View frameLeft = this.findViewById(R.id.frame_left);
        // scrollView is inherited from the base class and is set only when frame_left is a
        // ScrollView.
        if (frameLeft != null && frameLeft instanceof ScrollView) {
            scrollView = (ScrollView)frameLeft;
        }
    }

    @Override
    protected int getThemeRes() {
        // The theme depends on the phone flag, which SecureLogonFragmentActivity sets from its
        // tablet check.
        return FisApplication.isPhone() ? R.style.FIS_Theme_SignIn : R.style.FIS_Theme_SignIn_Tablet;
    }

}
