/*
 * Hosts the home fragment inside a drawer layout and acts as the location gate for it. The
 * fragment calls enableAppRequiredSettings, which records the permission and GPS state in the app
 * preferences and, once both are on, registers this activity for GPS updates. Those updates write
 * their coordinates back to the same preferences. The drawer list is rebuilt from the stored login
 * flag, and a tap on it opens a drawer screen, asks for login, offers logout or opens
 * authentication. Several actions go through a two-button dialog whose positive click comes back
 * to clickPositiveDialogButton, tagged with the dialog name.
 */
package com.dradetro.pakguidesapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.NavDrawerAdapter;
import com.dradetro.pakguidesapp.fragments.HomeScreen;
import com.dradetro.pakguidesapp.interfaces.OnClickTwoButtonsAlertDialog;
import com.dradetro.pakguidesapp.interfaces.OnEnableAppRequiredSettings;
import com.dradetro.pakguidesapp.models.NavDrawerItems;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperProgressDialog;

import java.util.ArrayList;

/**
 * Shows the home screen under a toolbar whose drawer opens the user's screens, and asks for the
 * location permission and GPS that the home screen's searches need.
 */
public class MainScreen extends AppCompatActivity implements OnEnableAppRequiredSettings,
        OnClickTwoButtonsAlertDialog, AdapterView.OnItemClickListener, LocationListener {

    /**
     * Closed on every drawer tap before the chosen action runs.
     */
    private DrawerLayout drawer_layout;
    private ListView lv_drawer_items;
    private SharedPreferences app_shared_pref;
    /**
     * Cached by setDrawerItems and read by onItemClick, so it matches the drawer only while
     * setDrawerItems runs again after every login change, as logout does.
     */
    private boolean is_user_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        // Opened before setDrawerItems, which reads the login flag from it.
        app_shared_pref = getSharedPreferences(Constants.SHARED_PREFERENCE_APP, Context.MODE_PRIVATE);

        Toolbar toolbar_main_screen = (Toolbar) findViewById(R.id.toolbar_main_screen);
        setSupportActionBar(toolbar_main_screen);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawer_toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar_main_screen,
                R.string.drawer_open, R.string.drawer_close);
        // Listening lets the toggle follow the drawer's slide; syncState then draws the icon for
        // the drawer's current state.
        drawer_layout.addDrawerListener(drawer_toggle);
        drawer_toggle.syncState();
        lv_drawer_items = (ListView) findViewById(R.id.lv_drawer_items);
        lv_drawer_items.setOnItemClickListener(this);
        // Needs lv_drawer_items and app_shared_pref assigned above.
        setDrawerItems();

        HomeScreen home_screen = new HomeScreen();
        // The fragment calls back through this listener to start the permission and GPS gate.
        home_screen.setOnEnableAppRequiredSettings(this);
        // replace, not add, so that if the container already holds a fragment, such as one
        // restored with the activity, only this new one remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, home_screen).commit();
    }

    @Override
    protected void onDestroy() {
        // This activity is the registered location listener; removing it stops the updates and
        // lets the LocationManager drop its reference to a destroyed activity.
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a confirm dialog; only its Yes, tagged
        // DIALOG_NAME_CLOSE_APP, finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The helper is handed this activity as listener right before each dialog, so the
            // button clicks come back here.
            HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(this);
            HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, Constants.DIALOG_NAME_CLOSE_APP, "",
                    "Do you want to close the app?", "Yes", "No");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The guest's last item is Login / Sign Up, a logged-in user's is Logout.
     */
    private void setDrawerItems() {
        // Defaults to false, so a missing flag counts as a guest.
        is_user_login = app_shared_pref.getBoolean(Constants.EXTRA_PREFERENCE_IS_USER_LOGIN, false);
        ArrayList<NavDrawerItems> nav_items = new ArrayList<>();
        nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_profile, "My Profile"));
        nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_reviews, "Reviews/Bookmarks"));
        nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_rewards, "Rewards/Badges"));
        nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_trending, "Trending"));
        if (is_user_login) {
            nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_logout, "Logout"));
        } else {
            nav_items.add(new NavDrawerItems(R.drawable.ic_drawer_login, "Login / Sign Up"));
        }
        // A fresh adapter on each call, so rebuilding after logout swaps the last item.
        lv_drawer_items.setAdapter(new NavDrawerAdapter(this, nav_items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow setDrawerItems: 0 to 3 are the fixed items, and 4 is Login / Sign Up or
        // Logout.
        drawer_layout.closeDrawers();
        // Indexed by position, so only positions 0 to 3 may reach it; the condition below keeps 4
        // out.
        String[] drawer_screens = {Constants.DRAWER_SCREEN_USER_PROFILE, Constants.DRAWER_SCREEN_REVIEWS_BOOKMARKS,
                Constants.DRAWER_SCREEN_REWARD, Constants.DRAWER_SCREEN_TRENDINGS};
        // Trending (3) opens for anyone, and 0 to 2 open only when logged in. For example, a guest
        // tapping position 1 falls through to the login dialog, while position 4 reaches one of
        // the last two branches.
        if (position == 3 || (position < 3 && is_user_login)) {
            Intent intent = new Intent(this, DrawerScreensContainer.class);
            intent.putExtra(Constants.INTENT_EXTRA_DRAWER_SCREEN_NAME, drawer_screens[position]);
            startActivity(intent);
            // finish, so the drawer screen replaces this one instead of stacking on it.
            finish();
        } else if (position < 3) {
            HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(this);
            HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, Constants.DIALOG_NAME_LOGIN_SIGN_UP_REQUIRED, "",
                    "Please login or sign up first.", "Login / Sign Up", "Cancel");
        } else if (is_user_login) {
            HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(this);
            HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, Constants.DIALOG_NAME_LOGOUT, "",
                    "Do you want to logout?", "Yes", "No");
        } else {
            // A guest's last item goes straight to authentication without a dialog.
            startActivity(new Intent(this, AuthenticationScreen.class));
            finish();
        }
    }

    @Override
    public void clickPositiveDialogButton(String alert_tag) {
        // Unknown tags do nothing.
        switch (alert_tag) {
            case Constants.DIALOG_NAME_LOGIN_SIGN_UP_REQUIRED:
                startActivity(new Intent(this, AuthenticationScreen.class));
                finish();
                break;
            case Constants.DIALOG_NAME_LOGOUT:
                logout();
                break;
            case Constants.DIALOG_NAME_CLOSE_APP:
                finish();
                break;
        }
    }

    /**
     * No dialog here needs work on its negative button.
     */
    @Override
    public void clickNegativeDialogButton(String alert_tag) {
    }

    private void logout() {
        // The dialog stays up for TIME_OUT_LOGOUT; the work itself is the synchronous commit
        // below.
        HelperProgressDialog.showDialog(this, "", "Logging out...");
        // commit writes synchronously, so the login flag is already false when the drawer is
        // rebuilt.
        app_shared_pref.edit()
                .remove(Constants.EXTRA_PREFERENCE_USER_ID)
                .remove(Constants.EXTRA_PREFERENCE_NAME)
                .remove(Constants.EXTRA_PREFERENCE_EMAIL)
                .remove(Constants.EXTRA_PREFERENCE_PHONE_NO)
                .remove(Constants.EXTRA_PREFERENCE_CITY)
                .remove(Constants.EXTRA_PREFERENCE_USER_PIC_NAME)
                .putBoolean(Constants.EXTRA_PREFERENCE_IS_USER_LOGIN, false)
                .commit();
        // Runs on this thread's looper after the delay. setDrawerItems re-reads the flag, which
        // resets is_user_login and turns the last item into Login / Sign Up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HelperProgressDialog.closeDialog();
                setDrawerItems();
            }
        }, Constants.TIME_OUT_LOGOUT);
    }

    /**
     * Asks for the location permission first, then for GPS; the home screen reads both answers
     * from the preferences before each search.
     */
    @Override
    public void enableAppRequiredSettings() {
        // Stored up front, so a denied or still pending permission is already recorded as false.
        boolean is_permission_granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        app_shared_pref.edit().putBoolean(Constants.EXTRA_PREFERENCE_IS_PERMISSION_GRANTED, is_permission_granted).commit();
        if (!is_permission_granted) {
            // Both location permissions are asked for together; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, Constants.MY_PERMISSION_REQUEST_CODE);
        } else if (checkGpsEnabled()) {
            requestLocationUpdates();
        } else {
            // Sends the user to the system location settings; onActivityResult checks GPS again on
            // return.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Constants.REQUEST_GPS_SETTINGS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The gate stored the refusal before asking; a grant goes through the gate again, which stores it.
        if (requestCode == Constants.MY_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enableAppRequiredSettings();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used, because the provider itself is asked whether GPS is now on. If
        // GPS is still off, nothing more happens until the gate runs again.
        if (requestCode == Constants.REQUEST_GPS_SETTINGS && checkGpsEnabled()) {
            requestLocationUpdates();
        }
    }

    /**
     * Records the GPS state in the preferences on every check, not only when it changes.
     */
    private boolean checkGpsEnabled() {
        LocationManager location_manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean is_gps_enable = location_manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        app_shared_pref.edit().putBoolean(Constants.EXTRA_PREFERENCE_IS_GPS_ENABLE, is_gps_enable).commit();
        return is_gps_enable;
    }

    /**
     * Reached only after the gate's permission check passed, which is why the lint warning is
     * suppressed. Updates come no more often than UPDATE_INTERVAL milliseconds and only after
     * moving DISPLACEMENT metres.
     */
    @SuppressWarnings("MissingPermission")
    private void requestLocationUpdates() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                Constants.UPDATE_INTERVAL, Constants.DISPLACEMENT, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Coordinates are stored as text by string concatenation, so latitude 31.5 becomes "31.5".
        // commit makes them readable at once.
        app_shared_pref.edit()
                .putString(Constants.EXTRA_PREFERENCE_USER_LATITUDE, "" + location.getLatitude())
                .putString(Constants.EXTRA_PREFERENCE_USER_LONGITUDE, "" + location.getLongitude())
                .commit();
    }

    /**
     * Required by LocationListener; the GPS on/off state is read again by checkGpsEnabled instead.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
