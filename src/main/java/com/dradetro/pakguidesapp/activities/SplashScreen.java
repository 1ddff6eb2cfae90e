/*
 * Shows a full-screen splash. On each launch it opens the local AppDatabase, empties the
 * state-city, state, food menu and restaurant menu tables when they hold rows, and closes the
 * database again. It then opens MainScreen once the splash delay has passed. Crashlytics is
 * started through Fabric before anything else, so crashes later in onCreate are reported. The
 * delayed launch is posted to a Handler owned by this activity, and onDestroy clears that Handler.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.app_database.AppDatabase;
import com.dradetro.pakguidesapp.utils.Constants;

import io.fabric.sdk.android.Fabric;

public class SplashScreen extends AppCompatActivity
{
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature must run before setContentView; Android throws an
        // AndroidRuntimeException if content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        AppDatabase appDatabase = new AppDatabase(this);
        appDatabase.open();

        // Each table is cleared only when its count is positive. These deletions run on the main
        // thread inside onCreate, so the splash layout is drawn only after all of them finish.
        if(appDatabase.checkAvailabilityStateCities() > 0)
        {
            appDatabase.deleteAllStateCities();
        }

        if(appDatabase.checkAvailabilityStates() > 0)
        {
            appDatabase.deleteAllStates();
        }

        if(appDatabase.checkAvailabilityFoodMenu() > 0)
        {
            appDatabase.deleteAllFoodMenus();
        }

        if(appDatabase.checkAvailabilityRestaurantMenu() > 0)
        {
            appDatabase.deleteAllRestaurantMenus();
        }

        appDatabase.close();

        // MainScreen opens after a fixed 5000 ms delay, unless the user leaves the splash screen
        // earlier (onDestroy).
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(new Intent(SplashScreen.this, MainScreen.class));
                finish();
            }
        }, Constants.TIME_OUT_SPLASH_SCREEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, including the
        // delayed start of MainScreen.
        handler.removeCallbacksAndMessages(null);
    }
}
