/*
 * Runs the splash-to-home flow without a device and renders the home screen into a PNG. NATIVE
 * graphics mode makes draw produce real pixels, which the saved picture depends on.
 */
package sts.aarusoftwords.introvideomakerforyoutubethreedtextanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its host: the launcher opens, its 2 s delay passes, the
 * screen it asks for opens, and a picture of that home screen is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(AARUSOFTWORDS_SplashActivity.class).setup().get();
        System.out.println("Opened " + splash.getClass().getSimpleName());
        // Advances the main looper's clock by 2 s so the splash's delayed start runs; a shorter
        // idle would leave no started activity.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AARUSOFTWORDS_MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so Back from home does not return to it.
        assertTrue(splash.isFinishing());

        // The captured intent builds the home screen, so it starts with exactly what the splash
        // sent.
        Activity main = Robolectric.buildActivity(AARUSOFTWORDS_MainActivity.class, next).setup().get();
        System.out.println("Opened " + main.getClass().getSimpleName());
        View screen = main.getWindow().getDecorView();
        // setup takes the activity through resume and lays out its window, which gives the decor
        // view its size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must exist or opening the
        // stream fails.
        File png = new File("target/home-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + png);
    }
}
