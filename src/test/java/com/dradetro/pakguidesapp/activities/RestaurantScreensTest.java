/*
 * Covers the restaurant list, the restaurant page and the two-tab info screen, with restaurants
 * passed in as the restaurants_list and restaurants_selected extras. The list tests cover the
 * server's banner, bookmarking with its spellings of the status and its login rule, recycled rows,
 * and ratings under a German locale. The page and info tests cover menus and dishes, adding and
 * rating reviews, returning after a guest logs in, the back key, and the navigation intent built
 * from the stored user location. Each test launches its screen directly and, where the app would
 * start another screen, reads the started intent.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.models.Restaurant;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RestaurantScreensTest extends AppTestCase {

    /**
     * Rated 4.5 with two reviews, used wherever the seeded reviews, dishes and menus must show.
     */
    private final Restaurant pizza_corner = restaurant("1", "Pizza Corner", "4.5", "2", "450", "31.5108", "74.3440", "No");
    /**
     * Has no rating and no reviews, so a review added in a test becomes its only one.
     */
    private final Restaurant burger_hub = restaurant("2", "Burger Hub", "0", "0", "300", "31.4697", "74.4089", "No");

    private Intent withRestaurants(Restaurant selected, Restaurant... list) {
        // A null selected restaurant is still put as an extra, for the list screens that need
        // none.
        return new Intent().putExtra("restaurants_list", restaurants(list)).putExtra("restaurants_selected", selected);
    }

    @Test
    public void listShowsTheBannerAdFromTheServer() {
        RestaurantListsScreen list = launch(RestaurantListsScreen.class, withRestaurants(null, pizza_corner));
        ImageView banner = list.findViewById(R.id.iv_banner_ads);
        // Ready only once a bitmap 640 pixels wide has been decoded into the banner view.
        waitUntil("the banner", () -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 640);
    }

    @Test
    public void bookmarkFromTheListNeedsLoginAndAsksOnlyForUnbookmarkedSpellings() {
        // Three spellings of the status: NO and no both count as not bookmarked, while Yes counts
        // as bookmarked.
        Restaurant[] statuses = {restaurant("1", "Pizza Corner", "4.5", "2", "450", "", "", "NO"),
                restaurant("2", "Burger Hub", "0", "0", "300", "", "", "no"),
                restaurant("3", "BBQ Tonight Grill", "3.0", "1", "650", "", "", "Yes")};
        RestaurantListsScreen guest_list = launch(RestaurantListsScreen.class, withRestaurants(null, statuses));
        waitForLoading();
        row(guest_list.findViewById(R.id.rv_search_results), 0).findViewById(R.id.iv_add_bookmark).performClick();
        // A guest's bookmark tap is refused with a login message before any request.
        assertEquals("Bookmarked can't be added, please login first.", dialogMessage());

        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        RestaurantListsScreen list = launch(RestaurantListsScreen.class, withRestaurants(null, statuses));
        RecyclerView rows = list.findViewById(R.id.rv_search_results);
        for (int position = 0; position < 3; position++) {
            waitForLoading();
            // Resetting the toasts makes a null below mean this tap showed no toast.
            ShadowToast.reset();
            row(rows, position).findViewById(R.id.iv_add_bookmark).performClick();
            waitForLoading();
            // Rows 0 and 1 are bookmarked with a toast; row 2, already bookmarked, shows none.
            assertEquals(position < 2 ? "Restaurant Bookmarked" : null, ShadowToast.getTextOfLatestToast());
        }
        // A bookmarked row's icon is drawn with alpha below 1.
        waitUntil("the new bookmark state", () -> row(rows, 0).findViewById(R.id.iv_add_bookmark).getAlpha() < 1);
        row(rows, 1).performClick();
        Intent detail = nextStartedActivity();
        assertEquals(RestaurantDetailScreen.class.getName(), detail.getComponent().getClassName());
        // The list passes the updated status on when a row opens the detail screen.
        assertEquals("Yes", ((Restaurant) detail.getSerializableExtra("restaurants_selected")).getRestaurant_bookmark_status());
    }

    @Test
    public void recycledRowsShowTheirOwnBookmarkState() {
        Restaurant[] rows = new Restaurant[12];
        for (int i = 0; i < rows.length; i++) {
            // Rows 0 to 5 are bookmarked and rows 6 to 11 are not, so reused row views must be
            // redrawn with the new row's state.
            rows[i] = new Restaurant("" + i, "1", "Restaurant " + i, "Lahore", "", "0", "0", "300", "N/A", "Free", "", "Lahore",
                    "", "", "", "", i < 6 ? "Yes" : "No", "0");
        }
        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        RecyclerView list = launch(RestaurantListsScreen.class, withRestaurants(null, rows)).findViewById(R.id.rv_search_results);
        assertTrue(row(list, 0).findViewById(R.id.iv_add_bookmark).getAlpha() < 1);
        // Scrolling far past the end reuses the early rows' views for the last rows.
        list.scrollBy(0, 100000);
        View last = row(list, 11);
        assertEquals(1, last.findViewById(R.id.iv_add_bookmark).getAlpha(), 0.001);
    }

    @Test
    @Config(qualifiers = "de")
    public void ratingsShowUnderALocaleWithADecimalComma() {
        // The 4.5 in the data must still parse where the locale writes 4,5, both in the list row
        // and on the info screen.
        RestaurantListsScreen list = launch(RestaurantListsScreen.class, withRestaurants(null, pizza_corner));
        assertEquals(4.5f, ((MaterialRatingBar) row(list.findViewById(R.id.rv_search_results), 0).findViewById(R.id.rating_reviews)).getRating(), 0.01);
        RestaurantInfoScreen tabs = launch(RestaurantInfoScreen.class, withRestaurants(pizza_corner, pizza_corner));
        assertEquals("4.5", ((TextView) tabs.findViewById(R.id.tv_current_ratings)).getText().toString());
        assertTrue(((MaterialRatingBar) row(tabs.findViewById(R.id.rv_reviews_list), 0).findViewById(R.id.user_rating)).getRating() > 0);
    }

    @Test
    public void restaurantPageShowsTheRestaurantItsMenusDishesAndLovedDishes() {
        RestaurantDetailScreen page = launch(RestaurantDetailScreen.class, withRestaurants(pizza_corner, pizza_corner, burger_hub));
        assertEquals("Pizza Corner", ((TextView) page.findViewById(R.id.tv_restaurant_name)).getText().toString());
        assertEquals(4.5f, ((MaterialRatingBar) page.findViewById(R.id.rating_bar_restaurant)).getRating(), 0.01);
        RecyclerView loved = page.findViewById(R.id.rv_loved_dishes);
        waitUntil("the loved dishes", () -> loved.getAdapter() != null);
        // The loved dishes arrive from the server; two belong to the first test restaurant.
        assertEquals(2, loved.getAdapter().getItemCount());
        ListView dishes = page.findViewById(R.id.lv_sub_menus);
        assertEquals("Chicken Tikka Pizza", ((FoodMenu) dishes.getAdapter().getItem(0)).getSub_menu_name());
        RecyclerView menus = page.findViewById(R.id.rv_main_menus);
        // Tapping the second main menu replaces the dish list with that menu's single dish.
        row(menus, 1).performClick();
        assertEquals(1, dishes.getAdapter().getCount());
        assertEquals("Molten Lava Cake", ((FoodMenu) dishes.getAdapter().getItem(0)).getSub_menu_name());
        assertEquals("Rs. 450", ((TextView) dishes.getAdapter().getView(0, null, dishes).findViewById(R.id.tv_sub_menu_price)).getText().toString());
    }

    @Test
    public void loggedInUserAddsAReviewThatShowsOnTheReviewsTab() {
        loginAs("2", "Sara Khan", "sara@example.com", "+923331234567");
        RestaurantDetailScreen page = launch(RestaurantDetailScreen.class, withRestaurants(burger_hub, burger_hub));
        waitUntil("the loved dishes", () -> ((RecyclerView) page.findViewById(R.id.rv_loved_dishes)).getAdapter() != null);
        page.findViewById(R.id.btn_add_review).performClick();
        android.app.Dialog review = ShadowDialog.getLatestDialog();
        review.findViewById(R.id.btn_send).performClick();
        // The review dialog checks the rating first, then the comment.
        assertEquals("Please give a rating.", ShadowToast.getTextOfLatestToast());
        ((MaterialRatingBar) review.findViewById(R.id.rating_bar_review)).setRating(4);
        review.findViewById(R.id.btn_send).performClick();
        assertEquals("Please write your review.", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.et_review_comment)).setText("Juicy smash burger.");
        review.findViewById(R.id.btn_send).performClick();
        assertEquals("Review added successfully.", dialogMessage());

        page.findViewById(R.id.btn_reviews_info).performClick();
        Intent info = nextStartedActivity();
        assertEquals(RestaurantInfoScreen.class.getName(), info.getComponent().getClassName());
        // The started intent is launched by hand, so the info screen receives what the page sent.
        RestaurantInfoScreen tabs = launch(RestaurantInfoScreen.class, info);
        TextView total = tabs.findViewById(R.id.tv_total_ratings);
        // Singular wording, because the added review is the restaurant's only one.
        waitUntil("the reviews", () -> total.getText().toString().equals("1 Total Rating Review"));
        assertEquals("Juicy smash burger.", ((TextView) row(tabs.findViewById(R.id.rv_reviews_list), 0)
                .findViewById(R.id.tv_comments)).getText().toString());
    }

    @Test
    public void guestAddingAReviewLogsInAndComesBackToTheSameRestaurant() {
        RestaurantDetailScreen page = launch(RestaurantDetailScreen.class, withRestaurants(burger_hub, pizza_corner, burger_hub));
        waitUntil("the loved dishes", () -> ((RecyclerView) page.findViewById(R.id.rv_loved_dishes)).getAdapter() != null);
        page.findViewById(R.id.btn_add_review).performClick();
        // The guest is asked to log in; the login screen is started with a flag marking an
        // unfinished review.
        clickDialogButton(BUTTON_POSITIVE);
        Intent login = nextStartedActivity();
        assertTrue(login.getBooleanExtra("is_adding_reveiw_in_process", false));
        AuthenticationScreen auth = launch(AuthenticationScreen.class, login);
        ((EditText) auth.findViewById(R.id.et_email)).setText("sara@example.com");
        ((EditText) auth.findViewById(R.id.et_password)).setText("sara12345");
        auth.findViewById(R.id.btn_login).performClick();
        Intent back = nextStartedActivity();
        assertEquals(RestaurantDetailScreen.class.getName(), back.getComponent().getClassName());
        // After login the app returns to the restaurant that was selected, not the first one in
        // the list.
        assertEquals("Burger Hub", ((Restaurant) back.getSerializableExtra("restaurants_selected")).getRestaurant_name());
        assertTrue(prefs().getBoolean("is_user_login", false));
    }

    @Test
    public void backFromTheRestaurantPageReturnsWhereTheUserCameFrom() {
        RestaurantDetailScreen from_search = launch(RestaurantDetailScreen.class, withRestaurants(pizza_corner, pizza_corner, burger_hub));
        from_search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent list = nextStartedActivity();
        assertEquals(RestaurantListsScreen.class.getName(), list.getComponent().getClassName());
        // From a list, back restarts the list screen with the same two restaurants.
        assertEquals(2, ((ArrayList<?>) list.getSerializableExtra("restaurants_list")).size());

        // With the drawer flag set, back just finishes the page and starts no other screen.
        prefs().edit().putBoolean("is_from_drawer_screen", true).commit();
        RestaurantDetailScreen from_drawer = launch(RestaurantDetailScreen.class, withRestaurants(pizza_corner, pizza_corner));
        from_drawer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(from_drawer.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void reviewsTabShowsReviewsAndLetsAUserRateOthersReviewsOnce() {
        loginAs("1", "Ali Raza", "ali@example.com", "+923001234567");
        RestaurantInfoScreen tabs = launch(RestaurantInfoScreen.class, withRestaurants(pizza_corner, pizza_corner));
        RecyclerView reviews = tabs.findViewById(R.id.rv_reviews_list);
        TextView total = tabs.findViewById(R.id.tv_total_ratings);
        // Plural wording for the two seeded reviews.
        waitUntil("the reviews", () -> total.getText().toString().equals("2 Total Rating Reviews"));
        assertEquals("4.5", ((TextView) tabs.findViewById(R.id.tv_current_ratings)).getText().toString());
        View own = row(reviews, 0);
        assertEquals("02-Oct-2026 7:30 PM", ((TextView) own.findViewById(R.id.tv_comment_date)).getText().toString());
        assertEquals("Replied by Pizza Corner on 03-Oct-2026 10:00 AM", ((TextView) own.findViewById(R.id.tv_reply)).getText().toString());
        // Row 0 is the logged-in user's own review, which may not be rated.
        own.findViewById(R.id.rl_like_review).performClick();
        assertEquals("You can't like/dislike your own reviews.", dialogMessage());

        row(reviews, 1).findViewById(R.id.rl_dis_like_review).performClick();
        // Disliking another user's review raises its dislike count from 0 to 1.
        waitUntil("the new count", () -> ((TextView) row(reviews, 1).findViewById(R.id.tv_count_dis_like)).getText().toString().equals("1"));
        ShadowDialog.reset();
        row(reviews, 1).findViewById(R.id.rl_like_review).performClick();
        // A second rating of the same review shows no dialog and leaves the like count at 0.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("0", ((TextView) row(reviews, 1).findViewById(R.id.tv_count_like)).getText().toString());
    }

    @Test
    public void guestCannotRateReviews() {
        RestaurantInfoScreen tabs = launch(RestaurantInfoScreen.class, withRestaurants(pizza_corner, pizza_corner));
        row(tabs.findViewById(R.id.rv_reviews_list), 1).findViewById(R.id.rl_like_review).performClick();
        assertEquals("Operation can't be performed please login first.", dialogMessage());
    }

    @Test
    public void moreDetailsTabShowsTheRestaurantAndNavigatesToIt() {
        prefs().edit().putString("user_latitude", "31.4948").putString("user_longitude", "74.3725").commit();
        RestaurantInfoScreen tabs = launch(RestaurantInfoScreen.class, withRestaurants(pizza_corner, pizza_corner));
        assertEquals("Pizza Corner", ((TextView) tabs.findViewById(R.id.tv_restaurant_name)).getText().toString());
        assertEquals("Rs.450", ((TextView) tabs.findViewById(R.id.tv_min_order)).getText().toString());
        assertEquals("Free", ((TextView) tabs.findViewById(R.id.tv_delivery_status)).getText().toString());
        // Drains intents started while the tabs were launched, so the next read is the one the
        // navigation click starts.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        tabs.findViewById(R.id.iv_navigation_restaurant).performClick();
        Intent navigation = shadowOf(app()).getNextStartedActivity();
        // The start is the stored user location and the destination the restaurant's; its
        // longitude 74.3440 shows as 74.344.
        assertTrue(navigation.getDataString().contains("saddr=31.4948,74.3725&daddr=31.5108,74.344"));
    }
}
