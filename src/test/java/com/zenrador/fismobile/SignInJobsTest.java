package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void explore() {
        SecureLogonFragmentActivity a = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        System.out.println("TEXTS1 " + TestSupport.texts(a.getWindow().getDecorView()));
        ((EditText) a.findViewById(com.zenefits.fismobile.R.id.et_onlineid)).setText("alice01");
        a.findViewById(com.zenefits.fismobile.R.id.btn_signin).performClick();
        TestSupport.await(() -> a.findViewById(com.zenefits.fismobile.R.id.et_password) != null);
        System.out.println("TEXTS2 " + TestSupport.texts(a.getWindow().getDecorView()));
        ((EditText) a.findViewById(com.zenefits.fismobile.R.id.et_password)).setText("Alice#2024");
        a.findViewById(com.zenefits.fismobile.R.id.btn_key_signin).performClick();
        TestSupport.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        System.out.println("TEXTS3 " + TestSupport.texts(m.getWindow().getDecorView()));
    }
}
