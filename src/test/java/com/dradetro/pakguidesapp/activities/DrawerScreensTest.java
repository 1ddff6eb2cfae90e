/*
 * Covers the screens reached from the navigation drawer and the drawer itself on the main screen.
 * A drawer screen is one DrawerScreensContainer whose drawer_screen_name extra picks the page:
 * profile, reviews and bookmarks, rewards, or trending. Most tests seed a user with loginAs,
 * launch the screen, and assert on the rows, dialogs, toasts and stored preferences that follow
 * the server's answers. One test destroys screens while their request is still pending and then
 * waits, checking that the late answers do not end the run. The last tests check the drawer items
 * for guests and users, logout, and the back key.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.NavDrawerItems;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerScreensTest extends AppTestCase {

    private DrawerScreensContainer open(String screen) {
        return launch(DrawerScreensContainer.class, new Intent().putExtra("drawer_screen_name", screen));
    }

    private static String text(View root, int id) {
        // Reads a TextView's text by id under any root, such as a screen's decor view or a list
        // row.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myProfileSavesTheProfileAndThenANewPassword() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        DrawerScreensContainer screen = open("screen_user_profile");
        assertEquals("My Profile", text(screen.getWindow().getDecorView(), R.id.tv_toolbar_title));
        assertEquals("ali@example.com", text(screen.getWindow().getDecorView(), R.id.et_email_id));
        ((EditText) screen.findViewById(R.id.et_user_name)).setText("Ali Raza Khan");
        screen.findViewById(R.id.btn_edit_profile).performClick();
        // Saving the name must both show the server's confirmation and store the new name locally.
        assertEquals("Profile Successfully Updated", dialogMessage());
        assertEquals("Ali Raza Khan", prefs().getString("name", ""));

        screen.findViewById(R.id.rl_change_password).performClick();
        // Tapping change password reveals the old and new password fields; a wrong old password is
        // refused, and the correct one saves name and password together.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_password_fields).getVisibility());
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("wrong");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("ali99999");
        screen.findViewById(R.id.btn_edit_profile).performClick();
        assertEquals("Old password is incorrect.", dialogMessage());
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("ali12345");
        ((EditText) screen.findViewById(R.id.et_user_name)).setText("Ali Khan");
        screen.findViewById(R.id.btn_edit_profile).performClick();
        assertEquals("Profile And Passowrd Successfully Updated", dialogMessage());
        assertEquals("Ali Khan", prefs().getString("name", ""));
        // Loading dialogs are recognised by the gif_loading_news view they contain; none may still
        // be showing after the last answer.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("no loading dialog stays up", dialog.findViewById(R.id.gif_loading_news) == null || !dialog.isShowing());
        }
    }

    @Test
    public void screensLeftBeforeTheServerAnswersKeepTheAppRunning() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        ActivityController<DrawerScreensContainer> profile = Robolectric.buildActivity(DrawerScreensContainer.class,
                new Intent(app(), DrawerScreensContainer.class).putExtra("drawer_screen_name", "screen_user_profile")).setup();
        ((EditText) profile.get().findViewById(R.id.et_user_name)).setText("Ali Raza Khan");
        // The click and the teardown run while this thread holds the lock on the backend object;
        // the stored name is checked only after the lock is released.
        synchronized (backend) {
            profile.get().findViewById(R.id.btn_edit_profile).performClick();
            profile.pause().stop().destroy();
        }
        // Even with the screen destroyed, the answer must still update the stored name.
        waitUntil("the stored profile", () -> prefs().getString("name", "").equals("Ali Raza Khan"));

        leaveBeforeTheAnswer("screen_reviews_bookmarks");
        leaveBeforeTheAnswer("screen_trendings");
        // Sara's reviews have no likes yet: the answer would open the rewards hint.
        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        leaveBeforeTheAnswer("screen_rewards");
    }

    private static void leaveBeforeTheAnswer(String screen) {
        // The screen is created, resumed and destroyed while the lock on the backend object is
        // held, so its load request is still pending when it goes away.
        synchronized (backend) {
            Robolectric.buildActivity(DrawerScreensContainer.class, new Intent(app(), DrawerScreensContainer.class)
                    .putExtra("drawer_screen_name", screen)).setup().pause().stop().destroy();
        }
        // Lets the pending answer arrive and then runs another 500 ms of main-looper work with no
        // screen left; the test fails if handling it throws.
        waitForLoading();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void myReviewsAndBookmarksListThemAndABookmarkOpensOrIsDeleted() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        DrawerScreensContainer screen = open("screen_reviews_bookmarks");
        View review = row(screen.findViewById(R.id.rv_reviews_list), 0);
        assertEquals("Pizza Corner", text(review, R.id.tv_user_name));
        assertEquals("Great crust and generous toppings.", text(review, R.id.tv_comments));
        RecyclerView bookmarks = screen.findViewById(R.id.rv_search_results);
        assertEquals("BBQ Tonight Grill", text(row(bookmarks, 0), R.id.tv_restaurant_name));

        // Opening a bookmark starts the detail screen and marks the stored flag that detail's back
        // key reads.
        row(bookmarks, 0).performClick();
        assertEquals(RestaurantDetailScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_from_drawer_screen", false));
        waitForLoading();
        row(bookmarks, 0).findViewById(R.id.iv_add_bookmark).performClick();
        assertEquals("Are You Sure?", dialogMessage());
        // Confirming the delete empties the list and shows the no-data message held by the list's
        // parent.
        clickDialogButton(BUTTON_POSITIVE);
        waitUntil("the deletion", () -> "Bookmarked Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, bookmarks.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ((View) bookmarks.getParent()).findViewById(R.id.tv_message_no_data).getVisibility());
    }

    @Test
    public void rewardsCountTheLikesOnTheUsersReviews() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        DrawerScreensContainer screen = open("screen_rewards");
        // Waits on the bronze count because it arrives from the server; the gold count is read
        // once that has loaded.
        waitUntil("the count", () -> text(screen.getWindow().getDecorView(), R.id.bronze_count).equals("1"));
        assertEquals("1", text(screen.getWindow().getDecorView(), R.id.gold_count));
    }

    @Test
    public void trendingListsHighestRatedFirstAndOpensOrBookmarksARestaurant() {
        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        DrawerScreensContainer screen = open("screen_trendings");
        RecyclerView trending = screen.findViewById(R.id.rv_search_results);
        // The higher-rated restaurant is listed first.
        assertEquals("Pizza Corner", text(row(trending, 0), R.id.tv_restaurant_name));
        assertEquals("BBQ Tonight Grill", text(row(trending, 1), R.id.tv_restaurant_name));
        waitForLoading();
        row(trending, 0).findViewById(R.id.iv_add_bookmark).performClick();
        waitUntil("the bookmark", () -> "Restaurant Bookmarked".equals(ShadowToast.getTextOfLatestToast()));
        row(trending, 1).performClick();
        assertEquals(RestaurantDetailScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
        // Back on the trending screen starts the main screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private static String drawerItem(MainScreen home, int position) {
        // Reads the title of the drawer adapter's item at this position.
        return ((NavDrawerItems) ((ListView) home.findViewById(R.id.lv_drawer_items)).getAdapter().getItem(position)).getTitle_name();
    }

    private static void tapDrawerItem(MainScreen home, int position) {
        ListView drawer = home.findViewById(R.id.lv_drawer_items);
        // Clicks with no row view, using the position as id.
        drawer.performItemClick(null, position, position);
    }

    @Test
    public void drawerItemsOpenTheirScreensOrAskAGuestToLogin() {
        MainScreen home = launch(MainScreen.class, new Intent());
        // For a guest, item 4 offers login, and item 0 asks the guest to log in before it opens
        // anything.
        assertEquals("Login / Sign Up", drawerItem(home, 4));
        tapDrawerItem(home, 0);
        assertEquals("Please login or sign up first.", dialogMessage());
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(AuthenticationScreen.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A fresh main screen for each step, so each tap's started activity is read in order.
        home = launch(MainScreen.class, new Intent());
        // Item 3 opens trending even for a guest.
        tapDrawerItem(home, 3);
        Intent trending = nextStartedActivity();
        assertEquals("screen_trendings", trending.getStringExtra("drawer_screen_name"));

        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        home = launch(MainScreen.class, new Intent());
        // Once a user is logged in, item 1 opens the reviews and bookmarks screen.
        tapDrawerItem(home, 1);
        assertEquals("screen_reviews_bookmarks", nextStartedActivity().getStringExtra("drawer_screen_name"));
    }

    @Test
    public void logoutRemovesTheUserAndShowsTheGuestsItems() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        MainScreen home = launch(MainScreen.class, new Intent());
        assertEquals("Logout", drawerItem(home, 4));
        tapDrawerItem(home, 4);
        assertEquals("Do you want to logout?", dialogMessage());
        clickDialogButton(BUTTON_POSITIVE);
        // Logout clears the login flag and removes the stored user id.
        assertFalse(prefs().getBoolean("is_user_login", true));
        assertFalse(prefs().contains("user_id"));
        // The drawer shows the guest's items only after 3000 ms of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Login / Sign Up", drawerItem(home, 4));
    }

    @Test
    public void backOnTheMainScreenAsksBeforeClosingTheApp() {
        MainScreen home = launch(MainScreen.class, new Intent());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Do you want to close the app?", dialogMessage());
        // Back only asks; the screen finishes after the positive button is clicked.
        assertFalse(home.isFinishing());
        clickDialogButton(BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
