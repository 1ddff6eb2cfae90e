/*
 * Base class for the Robolectric screen tests: before each test it replaces the backend server,
 * publishes its base URL as a system property and calls StartApp.createProviders(). The static
 * helpers drive the app from outside. They seed the app's shared preferences, launch activities,
 * and read rows, dialogs and started intents. Anything that waits on the network goes through
 * waitUntil, which alternately runs the main looper and sleeps until a condition holds or 20
 * seconds pass. The restaurant builders produce the same objects the app's lists build from the
 * seeded data.
 */
package com.dradetro.pakguidesapp;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetro.pakguidesapp.models.Restaurant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded backend stand-in on one port of this machine, with the
 * app's content providers created as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Shared with subclasses so a test can synchronize on the running server; it is replaced
     * before every test.
     */
    protected static BackendServer backend;
    /**
     * Starts at the int default 0 for the first server. Afterwards it holds the port the last
     * server reported, so every later server is asked for that same port.
     */
    private static int port;

    @Before
    public void startBackend() throws Exception {
        // A server left from the previous test is stopped before the new one starts on the same
        // port.
        if (backend != null) {
            backend.stop();
        }
        backend = new BackendServer();
        backend.start(port);
        port = backend.port();
        System.setProperty("pakguides.base_url", backend.baseUrl());
        StartApp.createProviders();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
    }

    /** Stores a seeded user as logged in, as the login screen does. */
    protected static void loginAs(String id, String name, String email, String phone) {
        // commit() writes synchronously, so a screen launched right after this call already reads
        // the user as logged in; city and picture name are fixed for every seeded user.
        prefs().edit().putString("user_id", id).putString("name", name).putString("email", email)
                .putString("phone_no", phone).putString("city", "Lahore").putString("user_pic_name", "")
                .putBoolean("is_user_login", true).commit();
    }

    protected static void allowLocation(String latitude, String longitude) {
        prefs().edit().putBoolean("is_permission_granted", true).putBoolean("is_gps_enable", true)
                .putString("user_latitude", latitude).putString("user_longitude", longitude).commit();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setClass modifies and returns the caller's intent, so extras put on it before the call
        // travel with it; setup() takes the activity through create, start and resume before
        // returning it.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Deadline of 20 seconds from the first check; fail throws an AssertionError, which ends
        // the loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Running 10 ms of main-looper work and then sleeping 10 ms lets both posted UI work
            // and background network threads advance between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static View row(RecyclerView list, int position) {
        // Scrolling first makes the row get laid out, so a view holder for it can exist; the wait
        // also covers adapters that are not yet attached or not yet filled.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void waitForLoading() {
        // Holds when no dialog has been shown or the latest one is hidden; only the latest dialog
        // is checked.
        waitUntil("the loading to end", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The next activity the app starts, waiting for the network when needed. */
    protected static Intent nextStartedActivity() {
        // One-element array because the lambda cannot assign a local; getNextStartedActivity
        // removes the intent it returns, so successive calls yield successive activities.
        Intent[] started = new Intent[1];
        waitUntil("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The text of the latest dialog showing, once one shows with a message. */
    protected static String dialogMessage() {
        waitUntil("a dialog message", () -> messageOf(ShadowDialog.getLatestDialog()) != null);
        return messageOf(ShadowDialog.getLatestDialog());
    }

    protected static String messageOf(Dialog dialog) {
        // Null for a missing or hidden dialog, and for one whose message view is absent or empty,
        // so dialogMessage keeps waiting in all those cases.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null || message.getText().length() == 0 ? null : message.getText().toString();
    }

    protected static void clickDialogButton(int which) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Running the main looper lets the work the button's listener posts happen before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a picker and taps the item with this text, as the user does. */
    protected static void pick(View opener, String item) {
        opener.performClick();
        // Takes the first ListView found in the picker dialog; items are compared with equals, so
        // the adapter's items must be strings equal to the given text.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                // Clicks with no row view, passing the position as both position and id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail(item + " is not offered");
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, the root itself first, then each child subtree in order; the first match
        // wins and null means none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A restaurant as the lists build it from the seeded data. */
    protected static Restaurant restaurant(String id, String name, String rating, String reviews, String min_price,
                                           String lat, String lng, String bookmarked) {
        // Fills every field the seeded data shares, and derives the picture name from the id, so
        // id "3" gives "restaurant_3.png".
        return new Restaurant(id, "1", name, "Lahore", "restaurant_" + id + ".png", reviews, rating, min_price, "N/A",
                "Free", "042-35761234", "Lahore", "11:00 AM", "11:30 PM", lat, lng, bookmarked, "0");
    }

    /**
     * Returns an ArrayList, which is serializable, so it can be put on an intent as the
     * restaurants_list extra.
     */
    protected static ArrayList<Restaurant> restaurants(Restaurant... items) {
        ArrayList<Restaurant> list = new ArrayList<>();
        for (Restaurant item : items) {
            list.add(item);
        }
        return list;
    }
}
