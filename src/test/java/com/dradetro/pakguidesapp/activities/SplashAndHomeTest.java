/*
 * Robolectric tests of the splash screen and of MainScreen's home screen. The tests wait for the
 * home lists to reach the AppDatabase cache. They then drive the location gate and the two
 * searches (by restaurant name, or by city and food category) and check the RestaurantListsScreen
 * intent each search starts. The home field, set by openHome or a direct launch, is the screen
 * that click acts on. Network failures are made by stopping the backend and restarting it on the
 * same port before the dialog's positive button retries.
 */
package com.dradetro.pakguidesapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.app_database.AppDatabase;
import com.dradetro.pakguidesapp.models.Restaurant;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashAndHomeTest extends AppTestCase {

    /**
     * The activity under test: click looks its views up here, so it must be set before click is
     * used, and each new launch replaces it.
     */
    private MainScreen home;

    /**
     * Launches MainScreen and blocks until the cache holds both food-menu and restaurant-menu rows
     * and the latest dialog is closed, so callers start from a loaded home.
     */
    private MainScreen openHome() {
        home = launch(MainScreen.class, new Intent());
        // A separate AppDatabase handle, opened only to poll the two counts and closed once the
        // wait ends.
        AppDatabase database = new AppDatabase(home).open();
        waitUntil("the home lists", () -> database.checkAvailabilityFoodMenu() > 0 && database.checkAvailabilityRestaurantMenu() > 0
                && !ShadowDialog.getLatestDialog().isShowing());
        database.close();
        return home;
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Reads the next started activity, asserts that it targets RestaurantListsScreen, and returns
     * the list passed in its restaurants_list extra; the unchecked cast expects that extra to be
     * an ArrayList of Restaurant.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Restaurant> listedRestaurants() {
        Intent intent = nextStartedActivity();
        assertEquals(RestaurantListsScreen.class.getName(), intent.getComponent().getClassName());
        return (ArrayList<Restaurant>) intent.getSerializableExtra("restaurants_list");
    }

    /**
     * The splash screen empties the cache as it launches, so rows seeded beforehand are gone right
     * after launch, and it starts MainScreen only after a delay.
     */
    @Test
    public void launchEmptiesTheCacheAndOpensMainScreenAfterFiveSeconds() {
        AppDatabase database = new AppDatabase(app()).open();
        database.insertState("1", "Punjab");
        database.insertFoodMenus("1", "Pizza");
        launch(SplashScreen.class, new Intent());
        assertEquals(0, database.checkAvailabilityStates());
        assertEquals(0, database.checkAvailabilityFoodMenu());
        database.close();
        // Main-looper time is advanced in two steps that bracket five seconds: at 4900 ms nothing
        // has started, and 200 ms later, at 5100 ms, MainScreen has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainScreen.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * After the home loads, the cache holds four states, three cities and the food menus, with
     * Pizza first.
     */
    @Test
    public void homeListsAreFetchedCachedAndReadBackWithoutTheServer() {
        allowLocation("", "");
        AppDatabase database = new AppDatabase(app()).open();
        database.insertState("1", "Punjab");
        database.close();
        openHome();
        database.open();
        assertEquals(4, database.getAllStates().size());
        assertEquals(3, database.getAllStateCities().size());
        assertEquals("Pizza", database.getAllFoodMenus().get(0).getMain_menu_name());
        database.close();
        // With the backend stopped, a fresh MainScreen can still fill the city and food pickers
        // from the cache, which choosing Faisalabad and Pizza here shows.
        backend.stop();
        home = launch(MainScreen.class, new Intent());
        click(R.id.rd_location_search);
        pick(home.findViewById(R.id.rl_selection_city_name), "Faisalabad");
        pick(home.findViewById(R.id.rl_selection_food_name), "Pizza");
        assertEquals("Faisalabad", ((TextView) home.findViewById(R.id.tv_city_name)).getText().toString());
    }

    /**
     * With no permission yet, tapping the restaurant picker requests location permission with code
     * 7171. Granting it while GPS is off records is_permission_granted, clears is_gps_enable and
     * opens the location source settings. Returning with GPS on sets is_gps_enable, and a
     * simulated fix is stored in the preferences.
     */
    @Test
    public void locationGateAsksForPermissionThenGpsAndStoresThePosition() {
        openHome();
        click(R.id.rl_selection_restaurant_name);
        assertEquals(7171, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drains any activity started by the tap, so the next one read below comes from the
        // permission result.
        shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location_manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location_manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The permission result is delivered by hand, with the same 7171 code the request used.
        home.onRequestPermissionsResult(7171, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs().getBoolean("is_permission_granted", false));
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(!prefs().getBoolean("is_gps_enable", true));

        shadowOf(location_manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Hands the settings intent back as a finished result; with GPS now enabled, the screen
        // records is_gps_enable as true.
        shadowOf(home).receiveResult(settings, 0, null);
        assertTrue(prefs().getBoolean("is_gps_enable", false));
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(31.5108);
        position.setLongitude(74.344);
        shadowOf(location_manager).simulateLocation(position);
        // Runs the main looper so that the posted location update is delivered before
        // user_latitude is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.5108", prefs().getString("user_latitude", ""));

        pick(home.findViewById(R.id.rl_selection_restaurant_name), "Pizza Corner");
        click(R.id.btn_search_restaurant_name);
        // Pizza Corner gets 0.0 km from the stored position, the same value the city search below
        // gives it from these coordinates.
        assertEquals("0.0 km", listedRestaurants().get(0).getRestaurant_distance());
    }

    /**
     * With permission granted and GPS on before launch, the first tap records both flags and
     * registers home as a location listener, with no settings round trip.
     */
    @Test
    public void locationGateRecordsAPermissionGrantedBeforehand() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location_manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location_manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openHome();
        click(R.id.rl_selection_restaurant_name);
        assertTrue(prefs().getBoolean("is_permission_granted", false) && prefs().getBoolean("is_gps_enable", false));
        assertTrue(shadowOf(location_manager).getRequestLocationUpdateListeners().contains(home));
        pick(home.findViewById(R.id.rl_selection_restaurant_name), "Burger Hub");
    }

    /**
     * Lahore plus Desserts gives three restaurants, with Pizza Corner first at 0.0 km. For Burger
     * Hub, the test recomputes the straight-line distance with Location.distanceTo and compares it
     * with the listed text.
     */
    @Test
    public void searchByCityAndCategoryListsThatCitysRestaurantsWithDistances() {
        allowLocation("31.5108", "74.3440");
        openHome();
        click(R.id.rd_location_search);
        pick(home.findViewById(R.id.rl_selection_city_name), "Lahore");
        pick(home.findViewById(R.id.rl_selection_food_name), "Desserts");
        click(R.id.btn_search_restaurant);
        ArrayList<Restaurant> found = listedRestaurants();
        assertEquals(3, found.size());
        assertEquals("Pizza Corner", found.get(0).getRestaurant_name());
        assertEquals("0.0 km", found.get(0).getRestaurant_distance());
        // Burger Hub lies further than 2 km away: 2 km are added to what is measured.
        Location user = new Location(""), burger_hub = new Location("");
        user.setLatitude(31.5108);
        user.setLongitude(74.3440);
        burger_hub.setLatitude(31.4697);
        burger_hub.setLongitude(74.4089);
        // Converts metres to km; the assertion below checks the premise that this pair is at least
        // 2 km apart, which the expected value depends on.
        float km = user.distanceTo(burger_hub) / 1000;
        assertTrue(km >= 2);
        // Expected text is the measured km plus 2, with one decimal in the default locale: 8000 m
        // gives km 8.0 and "10.0 km".
        assertEquals(String.format(Locale.getDefault(), "%.1f", km + 2) + " km", found.get(1).getRestaurant_distance());
        // The home screen finishes itself once the list screen is started.
        assertTrue(home.isFinishing());
    }

    /**
     * With allowLocation given empty coordinates, the single name match shows N/A instead of a km
     * distance.
     */
    @Test
    public void searchByNameListsThatRestaurant() {
        allowLocation("", "");
        openHome();
        pick(home.findViewById(R.id.rl_selection_restaurant_name), "Burger Hub");
        click(R.id.btn_search_restaurant_name);
        ArrayList<Restaurant> found = listedRestaurants();
        assertEquals(1, found.size());
        assertEquals("Burger Hub", found.get(0).getRestaurant_name());
        assertEquals("N/A", found.get(0).getRestaurant_distance());
    }

    /**
     * Each search button validates its input before searching. Name search with nothing picked
     * gives the restaurant-name alert. City search with only a city gives the both-fields alert. A
     * full pair with no match gives No Restaurant Available.
     */
    @Test
    public void placeholdersLeftOrNothingFoundShowAnAlert() {
        allowLocation("", "");
        openHome();
        click(R.id.btn_search_restaurant_name);
        assertEquals("Please enter Restaurant Name", dialogMessage());
        click(R.id.rd_location_search);
        pick(home.findViewById(R.id.rl_selection_city_name), "Rawalpindi");
        click(R.id.btn_search_restaurant);
        assertEquals("Please enter both city name and food category", dialogMessage());
        pick(home.findViewById(R.id.rl_selection_food_name), "Pizza");
        click(R.id.btn_search_restaurant);
        assertEquals("No Restaurant Available", dialogMessage());
    }

    /**
     * The backend is stopped just before each search so that the request fails with the
     * no-connection alert. After a restart, the dialog's positive button repeats the same pending
     * search, first by name and then by city and category.
     */
    @Test
    public void networkFailureOffersTryAgainWhichRepeatsTheSameSearch() throws Exception {
        allowLocation("", "");
        openHome();
        pick(home.findViewById(R.id.rl_selection_restaurant_name), "Desi Dhaba");
        backend.stop();
        click(R.id.btn_search_restaurant_name);
        assertEquals("No Internet Connection Available!", dialogMessage());
        // Restarts on the port it had, so requests aimed at the old address reach it again.
        backend.start(backend.port());
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("Desi Dhaba", listedRestaurants().get(0).getRestaurant_name());

        // A second openHome replaces home, so the city search runs on a fresh screen.
        openHome();
        click(R.id.rd_location_search);
        pick(home.findViewById(R.id.rl_selection_city_name), "Faisalabad");
        pick(home.findViewById(R.id.rl_selection_food_name), "Pizza");
        backend.stop();
        click(R.id.btn_search_restaurant);
        assertEquals("No Internet Connection Available!", dialogMessage());
        backend.start(backend.port());
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("Chenab Pizza", listedRestaurants().get(0).getRestaurant_name());
    }

    /**
     * When the first load of the home lists fails, the alert's positive button reloads them once
     * the backend is back, and this fills both menu tables.
     */
    @Test
    public void failedHomeListsLoadRetriesWhenTheServerIsBack() throws Exception {
        backend.stop();
        home = launch(MainScreen.class, new Intent());
        assertEquals("No Internet Connection Available!", dialogMessage());
        backend.start(backend.port());
        clickDialogButton(BUTTON_POSITIVE);
        AppDatabase database = new AppDatabase(app()).open();
        waitUntil("the home lists", () -> database.checkAvailabilityRestaurantMenu() > 0 && database.checkAvailabilityFoodMenu() > 0);
        database.close();
    }
}
