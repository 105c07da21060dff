package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenefits.fismobile.R;
import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server, waiting for the app's background requests, reading screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in benefits service (once per JVM) with freshly seeded data. */
    public static void startServer() {
        stubs.server.StubServer.start();
        stubs.server.StubServer.reset();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Runs only tasks due at the current looper time; delayed posts stay queued.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background requests and the main looper run until the condition holds (30 s at most). */
    public static void await(BooleanSupplier condition) {
        // Uses real time, not Robolectric's clock, because background requests finish in real
        // time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles before each check so that results posted back to the main looper are handled
            // first.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // Polls about every 20 ms and leaves the background threads time to work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Signs a seeded user in from the launcher screen (online ID, then password beside the site
     * picture) and returns the screen that opens after sign-in.
     */
    public static Activity signIn(String onlineId, String password) {
        startServer();
        Activity logon = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        idle();
        ((EditText) logon.findViewById(R.id.et_onlineid)).setText(onlineId);
        logon.findViewById(R.id.btn_signin).performClick();
        // The password field is shown only after the online-ID step has been answered.
        await(() -> shown(logon, R.id.et_password));
        ((EditText) logon.findViewById(R.id.et_password)).setText(password);
        logon.findViewById(R.id.btn_key_signin).performClick();
        // Sign-in starts another activity; this one stays the logon screen.
        return next(logon);
    }

    /** Waits for the activity that from starts and brings it up, as the system would. */
    public static Activity next(Activity from) {
        // A one-element array, because the lambda may only capture an effectively final local.
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each intent is returned once.
        await(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Needs an explicit intent, because getComponent() is null for an implicit one.
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // Passes the intent on so that getIntent() in the new activity sees its extras.
            Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether a view with that id is on the activity's screen and shown. */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // isShown is false if the view or any ancestor is not visible, or the view is detached.
        return view != null && view.isShown();
    }

    /** Clicks the nearest clickable view around the shown text below root. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the first ancestor with a listener and stops at the decor view. If none is
        // found, performClick on the top view usually returns false.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.performClick()) {
            throw new AssertionError("nothing took the click on " + text);
        }
        idle();
    }

    /** The shown text view below view whose text is text, or null. */
    public static View find(View view, String text) {
        // A hidden view hides its whole subtree, so the search skips it.
        if (!view.isShown()) {
            return null;
        }
        // The match is exact and case-sensitive, and the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        collect(root, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        // GONE and INVISIBLE both end the walk for this subtree, but ancestors above root are not
        // checked.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field lists its hint instead. Buttons are TextViews, so their labels are
            // listed too.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                result.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }
}
