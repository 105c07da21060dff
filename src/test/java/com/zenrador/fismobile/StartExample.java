package com.zenrador.fismobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrador.fismobile.view.SecureLogonFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (mvn test -Pstart): opens the launcher activity with Robolectric as the host,
 * lets it reach its first screen, prints the texts the screen shows and writes its picture to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Started before the activity is built, because setup() runs onCreate through onResume,
        // where the app may already send requests.
        TestSupport.startServer();
        Activity activity = Robolectric.buildActivity(SecureLogonFragmentActivity.class).setup().get();
        TestSupport.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : TestSupport.texts(root)) {
            System.out.println("  " + text);
        }
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out by setup() and idle().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property start.picture overrides the path. The path needs a parent folder,
        // because getParentFile() is null for a bare file name.
        File file = new File(System.getProperty("start.picture", "target/start-screen.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
