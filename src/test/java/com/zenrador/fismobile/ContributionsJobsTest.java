package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContributionsJobsTest {

    static void dump(Activity a) {
        System.out.println("SCREEN " + a.getClass().getSimpleName() + " " + TestSupport.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void explore() throws Exception {
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        ((EditText) activity.findViewById(com.zenefits.fismobile.R.id.et_onlineid)).setText("alice01");
        activity.findViewById(com.zenefits.fismobile.R.id.btn_signin).performClick();
        for (int i = 0; i < 30; i++) { Thread.sleep(100); TestSupport.idle(); }
        dump(activity);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
