package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.AccountsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {

    static void dump(String label, Activity a) {
        System.out.println("SCREEN " + label + " " + a.getClass().getSimpleName() + " " + TestSupport.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void explore() throws Exception {
        TestSupport.startServer();
        SecureLogonFragmentActivity a = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        ((EditText) a.findViewById(R.id.et_onlineid)).setText("alice01");
        a.findViewById(R.id.btn_signin).performClick();
        TestSupport.await(() -> a.findViewById(R.id.et_password) != null);
        ((EditText) a.findViewById(R.id.et_password)).setText("Alice#2024");
        a.findViewById(R.id.btn_key_signin).performClick();
        TestSupport.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        dump("home", m);
        m.findViewById(R.id.main_accts).performClick();
        Intent acc = Shadows.shadowOf(m).getNextStartedActivity();
        System.out.println("ACC " + acc);
        AccountsFragmentActivity ac = Robolectric.buildActivity(AccountsFragmentActivity.class, acc).setup().get();
        TestSupport.idle();
        dump("accounts", ac);
    }
}
