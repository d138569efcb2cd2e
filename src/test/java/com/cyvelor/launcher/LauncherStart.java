/*
 * Registers launchable activities with Robolectric's shadow package manager, builds MainActivity
 * through its whole lifecycle and runs the main looper's clock past the banner. It then draws the
 * decor view over a grey fill into a bitmap and writes it as a PNG. install and installApps are
 * static so that MainActivityTest can set up the same apps before each test.
 */
package com.cyvelor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the device's part under Robolectric. It installs a few launchable apps, starts
 * MainActivity as HOME would and writes a picture of the screen to target/launcher.png.
 * Surefire's patterns skip it; run it with mvn -B test -Dtest=LauncherStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    /** Installs an app with one MAIN/LAUNCHER activity. */
    public static void install(String packageName, String label) {
        // The shadow changes what the app's real PackageManager returns, so MainActivity's queries
        // for launchable activities see these apps.
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The activity is always named package + ".Main"; MainActivityTest.uninstall builds the
        // same name to remove it.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // Adds the activity only if it is missing, so repeated installs don't duplicate it; the
        // label is set again each time.
        ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // The filter needs both MAIN and the LAUNCHER category to match a launcher query.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** A camera, a mail app, WhatsApp and a notes app that the dock leaves out. */
    public static void installApps() {
        install("com.android.camera2", "Camera");
        install("com.google.android.gm", "gmail");
        install("com.whatsapp", "WhatsApp");
        install("org.example.notes", "Notes");
    }

    @Test
    public void start() throws Exception {
        installApps();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the default-launcher banner shows first and goes after its duration
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size from setup()'s layout; createBitmap throws if either size is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the device draws the wallpaper behind the launcher's window; a plain colour stands for it
        canvas.drawColor(Color.DKGRAY);
        // The views paint over the grey fill, so see-through areas of the window show the grey.
        screen.draw(canvas);
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
