package com.zenrador.fismobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.CardsFragmentActivity;
import com.zenrador.fismobile.view.MainActivity;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J16 to J18: cards list and details, PIN, lost or stolen with an optional replacement. */
@RunWith(RobolectricTestRunner.class)
public class CardsJobsTest {

    @Test
    public void explore() {
        MainActivity main = signIn("alice01", "Alice#2024");
        main.findViewById(R.id.main_cards).performClick();
        CardsFragmentActivity cards = next(CardsFragmentActivity.class);
        View root = cards.getWindow().getDecorView();
        TestSupport.await(() -> TestSupport.texts(root).toString().contains("1111"));
        System.out.println("CARDS: " + TestSupport.texts(root));
    }

    // ---- steps through the app's own screens

    private static MainActivity signIn(String onlineId, String password) {
        TestSupport.startServer();
        SecureLogonFragmentActivity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText(onlineId);
        logon.findViewById(R.id.btn_signin).performClick();
        TestSupport.await(() -> shown(logon, R.id.et_password));
        ((EditText) logon.findViewById(R.id.et_password)).setText(password);
        logon.findViewById(R.id.btn_key_signin).performClick();
        return next(MainActivity.class);
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Waits for the app to start an activity of the given class and brings it up. */
    private static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        TestSupport.await(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        T activity = Robolectric.buildActivity(type, started[0]).setup().get();
        TestSupport.idle();
        return activity;
    }
}
