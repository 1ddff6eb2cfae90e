/*
 * Shows one drawer screen as a fragment under a toolbar, chosen by the "drawer_screen_name" string
 * extra, and sets the toolbar title to match. The Up arrow and the back key both open MainScreen
 * and finish this activity, whatever screen launched it.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.fragments.MyReviewsBookmarksScreen;
import com.dradetro.pakguidesapp.fragments.MyRewardFragment;
import com.dradetro.pakguidesapp.fragments.ProfileScreen;
import com.dradetro.pakguidesapp.fragments.TrendingScreen;

public class DrawerScreensContainer extends AppCompatActivity {

    private Toolbar toolbar_drawer_screen;
    private TextView tv_toolbar_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_screens_container);
        initializations();

        Intent intent = getIntent();
        // Without an intent nothing is shown and only the toolbar appears.
        if(intent != null){
            String drawer_fragment_to_show = intent.getStringExtra("drawer_screen_name");

            showDrawerScreen(drawer_fragment_to_show);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow and the back key share showPreviousScreen.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                showPreviousScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){

            showPreviousScreen();
            return true;

        }

        // Other keys return false and are not handled here.
        return false;

    }

    private void initializations(){
        toolbar_drawer_screen = (Toolbar) findViewById(R.id.toolbar_drawer_screen);
        tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        setSupportActionBar(toolbar_drawer_screen);
        ActionBar action_bar = getSupportActionBar();
        // The null check keeps setup safe if no action bar is attached.
        if(action_bar!= null){
            action_bar.setDisplayHomeAsUpEnabled(true);
            action_bar.setDisplayShowTitleEnabled(false);
        }

    }

    private void showDrawerScreen(String screen_name){

        Fragment fragment_to_show=null;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


        // "screen_help_us", "screen_contact_us" and unknown names leave the fragment null, so
        // nothing is committed and the title stays unchanged.
        switch (screen_name){

            case "screen_user_profile":

                fragment_to_show = new ProfileScreen();
                tv_toolbar_title.setText("My Profile");
                break;

            case "screen_reviews_bookmarks":
                fragment_to_show =  new MyReviewsBookmarksScreen();
                tv_toolbar_title.setText("Reviews/Bookmarks");
                break;

            case "screen_rewards" :
                fragment_to_show = new MyRewardFragment();
                tv_toolbar_title.setText("Rewards/Badges");
                break;

            case "screen_trendings":

                fragment_to_show = new TrendingScreen();
                tv_toolbar_title.setText("Trending");
                break;

            case "screen_help_us":
                break;

            case "screen_contact_us":


                break;

        }

        if(fragment_to_show != null) {

            // Replacing fills the container with the chosen screen in place of any fragment
            // already there.
            fragmentTransaction.replace(R.id.rl_container_drawer_screens, fragment_to_show);
            fragmentTransaction.commit();
        }


    }

    private void showPreviousScreen() {

        // Always goes to MainScreen and finishes, so this container never stays in the back stack.
        Intent intent = new Intent(DrawerScreensContainer.this,MainScreen.class);
        startActivity(intent);
        finish();

    }
}
