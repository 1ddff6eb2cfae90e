/*
 * Drives the app end to end without a device. main starts the backend server, publishes its
 * address through the pakguides.base_url system property and runs the nested Phone test with
 * JUnit. That Robolectric run walks from the launcher activity through every activity the app
 * starts next. Each screen gets about three seconds of looper time before its decor view is drawn
 * into a PNG. The walk ends when no new activity starts within ten seconds of looper time, and the
 * exit code reports whether the test passed.
 */
package com.dradetro.pakguidesapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in on a free port of this machine, points the app at it and
 * plays the phone's part under Robolectric: it creates the content providers the manifest
 * declares, launches the launcher activity, follows each activity the app starts, and writes a
 * screenshot of each screen under target/screenshots/.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        // Started before the test run, so the server is listening before the app's first request.
        backend.start(0);
        // Set before JUnit runs, so the property is in place for the whole Robolectric run.
        System.setProperty("pakguides.base_url", backend.baseUrl());
        System.out.println("Backend stand-in: " + backend.baseUrl());
        // Phone runs under its own Robolectric runner; failures are collected here rather than
        // thrown.
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        backend.stop();
        // Exit status is 0 when the test passed and 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Creates each content provider of the manifest, as Android does when the process starts. */
    public static void createProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // getPackageInfo gives null providers when the manifest declares none, which is handled as
        // an empty array.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider class is loaded by its declared name and registered under its
            // authority.
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class),
                    provider.authority);
        }
    }

    /** Runs the looper while the app works in the background, for the given milliseconds. */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main-looper tasks that are due, then sleeps 20 ms so background
            // threads can post their results; 3000 ms gives about 150 passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {

        @Test
        public void launch() throws Exception {
            createProviders();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
            // The first launcher activity found is the one started.
            intent.setClassName(app, launchers.get(0).activityInfo.name);
            File folder = new File("target/screenshots");
            folder.mkdirs();
            int screen = 0;
            while (intent != null) {
                // setup() takes the activity through create, start, resume and visible.
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                runFor(3000);
                // Files are numbered from 1 in launch order, for example 1-MainScreen.png.
                File shot = new File(folder, (++screen) + "-" + activity.getClass().getSimpleName() + ".png");
                screenshot(activity, shot);
                System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + ", screenshot " + shot.getAbsolutePath());
                intent = null;
                // Up to ten rounds, each advancing the main looper's clock by one second so
                // delayed posts run. The first started activity found ends the wait, and finding
                // none ends the walk.
                for (int waited = 0; intent == null && waited < 10; waited++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                    intent = shadowOf(app).getNextStartedActivity();
                }
            }
        }

        private static void screenshot(Activity activity, File file) throws Exception {
            View root = activity.getWindow().getDecorView();
            // Sized from the decor view as laid out by setup; ARGB_8888 keeps full color.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
