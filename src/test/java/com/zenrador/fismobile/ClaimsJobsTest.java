package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.ClaimsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ClaimsJobsTest {

    @Test
    public void explore() {
        TestSupport.startServer();
        Activity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        System.out.println("LOGON " + TestSupport.texts(logon.getWindow().getDecorView()));
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText("alice01");
        logon.findViewById(R.id.btn_signin).performClick();
        TestSupport.await(() -> logon.findViewById(R.id.et_password) != null && logon.findViewById(R.id.et_password).isShown());
        ((EditText) logon.findViewById(R.id.et_password)).setText("Alice#2024");
        logon.findViewById(R.id.btn_key_signin).performClick();
        TestSupport.await(() -> Shadows.shadowOf(logon).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(logon).getNextStartedActivity();
        System.out.println("NEXT " + next);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        System.out.println("MAIN " + TestSupport.texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.main_claims).performClick();
        Intent claimsIntent = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("CLAIMS INTENT " + claimsIntent);
        Activity claims = Robolectric.buildActivity(ClaimsFragmentActivity.class, claimsIntent).setup().get();
        TestSupport.await(() -> claims.findViewById(R.id.claims_listview) != null && claims.findViewById(R.id.claims_listview).isShown());
        System.out.println("CLAIMS " + TestSupport.texts(claims.getWindow().getDecorView()));
    }
}
