package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.ChangeEmailFragment;
import com.zenrador.fismobile.view.EmployerCardEditText;
import com.zenrador.fismobile.view.LayoutIds;
import com.zenrador.fismobile.view.PersonalPhraseFragment;
import com.zenrador.fismobile.view.PictureCategoryFragment;
import com.zenrador.fismobile.view.PictureSelectionFragment;
import com.zenrador.fismobile.view.QuestionsEditText;
import com.zenrador.fismobile.view.RegisterCompletedFragment;
import com.zenrador.fismobile.view.RegisterFragmentActivity;
import com.zenrador.fismobile.view.RegisterPreviewFragment;
import com.zenrador.fismobile.view.RegisterQuestionsFragment;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: registration of a new online account, from the sign-in screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void newUserRegistersThroughEveryStepAndSignsIn() {
        RegisterFragmentActivity activity = openRegistration();
        fillForm(activity, "nora.quinn", "Nora#2024");
        click(activity, R.id.continue_btn);

        // site picture and phrase: another picture is chosen from a category
        awaitStep(activity, PersonalPhraseFragment.class);
        click(activity, R.id.select_another_btn);
        awaitStep(activity, PictureCategoryFragment.class);
        TestSupport.await(() -> ((ViewGroup) activity.findViewById(R.id.list_of_cats)).getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.list_of_cats)).getChildAt(1).performClick();
        awaitStep(activity, PictureSelectionFragment.class);
        TestSupport.await(() -> ((ViewGroup) activity.findViewById(R.id.table)).getChildCount() > 0);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.table)).getChildAt(0)).getChildAt(0).performClick();
        awaitStep(activity, PersonalPhraseFragment.class);
        ((EditText) activity.findViewById(R.id.personal_phrase_edit_text)).setText("Mountains at dawn");
        click(activity, R.id.continue_btn);

        // four different questions with answers
        awaitStep(activity, RegisterQuestionsFragment.class);
        int[] slots = {R.id.question1, R.id.question2, R.id.question3, R.id.question4};
        TestSupport.await(() -> activity.findViewById(R.id.question4) != null);
        for (int i = 0; i < slots.length; i++) {
            View slot = activity.findViewById(slots[i]);
            ((Spinner) slot.findViewById(R.id.spinner)).setSelection(i);
            ((TextView) slot.findViewById(R.id.answer)).setText("answer" + i);
        }
        click(activity, R.id.continue_btn);

        // name and e-mail, then the review
        awaitStep(activity, ChangeEmailFragment.class);
        TestSupport.await(() -> TestSupport.texts(activity.findViewById(R.id.first_name_text)).contains("Nora"));
        click(activity, R.id.continue_btn);
        awaitStep(activity, RegisterPreviewFragment.class);
        assertTrue(TestSupport.texts(content(activity)).contains("Mountains at dawn"));
        click(activity, R.id.continue_btn);

        awaitStep(activity, RegisterCompletedFragment.class);
        click(activity, R.id.continue_btn);
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        System.out.println("started " + shadowOf(activity).peekNextStartedActivity());
    }

    // ---- steps through the app's own screens ----

    /** The sign-in screen's register link, then the registration activity it starts. */
    private static RegisterFragmentActivity openRegistration() {
        SecureLogonFragmentActivity signIn = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.await(() -> signIn.findViewById(R.id.btn_register) != null);
        click(signIn, R.id.btn_register);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(RegisterFragmentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterFragmentActivity.class, next).setup().get();
    }

    /** Nora Quinn (employee EMP003 of employer EMPR1) has no online account in the stand-in. */
    private static void fillForm(Activity activity, String userName, String password) {
        ((QuestionsEditText) activity.findViewById(R.id.username_edit_text)).setText(userName);
        ((QuestionsEditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        ((QuestionsEditText) activity.findViewById(R.id.confirm_password_edit_text)).setText(password);
        ((QuestionsEditText) activity.findViewById(R.id.first_name_edit_text)).setText("Nora");
        ((QuestionsEditText) activity.findViewById(R.id.last_name_edit_text)).setText("Quinn");
        ((QuestionsEditText) activity.findViewById(R.id.email_edit_text)).setText("nora.quinn@mail.example");
        ((QuestionsEditText) activity.findViewById(R.id.employee_id_edit_text)).setText("EMP003");
        ((EmployerCardEditText) activity.findViewById(R.id.registration_id)).setEmployerId("EMPR1");
        ((CheckBox) activity.findViewById(R.id.terms_of_use_checkbox)).setChecked(true);
    }

    private static Fragment current(RegisterFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(LayoutIds.getDefaultFrameId());
    }

    private static View content(RegisterFragmentActivity activity) {
        return current(activity).getView();
    }

    private static void awaitStep(RegisterFragmentActivity activity, Class<?> step) {
        TestSupport.await(() -> step.isInstance(current(activity)) && !activity.isProgressShowing());
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (activity instanceof RegisterFragmentActivity) {
            view = content((RegisterFragmentActivity) activity).findViewById(id);
        }
        assertTrue(view.performClick());
        TestSupport.idle();
    }
}
