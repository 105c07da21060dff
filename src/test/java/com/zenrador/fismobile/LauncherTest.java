/*
 * Checks that the launcher entry in the package's manifest opens the sign-in screen with its
 * online ID field shown.
 */
package com.zenrador.fismobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.zenefits.fismobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** The manifest's launcher entry opens the sign-in screen, which asks for the online ID. */
    @Test
    public void launcherOpensSignInScreen() throws Exception {
        // The intent is limited to the app's package, so the query finds only this app's launcher
        // activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one activity may answer the launcher intent.
        assertEquals(1, launchers.size());
        // The activity class is loaded by the name the manifest gives, so the test follows the
        // manifest instead of naming a class.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);

        // setup runs the activity through create, start and resume, and idle runs what it posted.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        TestSupport.idle();

        assertTrue(activity.findViewById(R.id.et_onlineid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.et_onlineid).isShown());
    }
}
