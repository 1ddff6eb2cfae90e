/*
 * Shows one restaurant's details as two swipeable tabs, "Reviews" and "More Details", under a
 * toolbar with an Up button. onCreate binds the views and reads the full restaurant list and the
 * selected restaurant from the launching intent. It then links the tab strip to the pager and
 * builds the pager adapter, and both tab fragments receive the selected restaurant through one
 * shared argument bundle. Leaving by Up or Back starts RestaurantDetailScreen again with the same
 * two extras and finishes this activity, so the list and the selection are carried back explicitly
 * rather than through the back stack.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.TabsPagerAdapter;
import com.dradetro.pakguidesapp.fragments.RestaurantMoreDetailScreen;
import com.dradetro.pakguidesapp.fragments.ReviewScreen;
import com.dradetro.pakguidesapp.models.Restaurant;

import java.util.ArrayList;

public class RestaurantInfoScreen extends AppCompatActivity
{
    //Widgets
    private Toolbar toolbar_restaurant_info;
    private TabLayout sliding_tab;
    private ViewPager view_pager;

    //Data Variables
    private ArrayList<Restaurant> restaurants_list;
    /**
     * Kept next to the list so that both can be handed back unchanged when the user returns to the
     * detail screen.
     */
    private Restaurant restaurant_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_info_screen);
        initializations();

        Intent intent = getIntent();
        if(intent != null)
        {
            // These extra keys must match the ones the launching screen writes and the ones
            // showPreviousScreen writes. If an extra is absent, the field stays null and is passed
            // on as null.
            restaurants_list = (ArrayList<Restaurant>) intent.getSerializableExtra("restaurants_list");
            restaurant_detail = (Restaurant) intent.getSerializableExtra("restaurants_selected");
        }

        sliding_tab.setupWithViewPager(view_pager);
        setupViewPager(view_pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch(id)
        {
            case android.R.id.home:
                showPreviousScreen();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the Up press as handled, so the superclass does nothing more with
        // it.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            // Back is intercepted so the previous screen is rebuilt explicitly. Any other key
            // returns false and is not consumed.
            case KeyEvent.KEYCODE_BACK:
                showPreviousScreen();
                return true;
        }
        return false;
    }

    private void showPreviousScreen()
    {
        Intent intent = new Intent(this, RestaurantDetailScreen.class);
        intent.putExtra("restaurants_list", restaurants_list);
        intent.putExtra("restaurants_selected", restaurant_detail);
        startActivity(intent);
        finish();
    }

    private void initializations()
    {
        toolbar_restaurant_info = (Toolbar) findViewById(R.id.toolbar_restaurant_info);
        sliding_tab = (TabLayout) findViewById(R.id.sliding_tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        setSupportActionBar(toolbar_restaurant_info);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Hides the default title, so the toolbar shows only the Up arrow and its own layout
            // content.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void setupViewPager(ViewPager viewPager)
    {
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        ReviewScreen reviewScreen = new ReviewScreen();
        RestaurantMoreDetailScreen moreDetailScreen = new RestaurantMoreDetailScreen();

        // One bundle is shared by both fragments, which must read the restaurant under the key
        // restaurants_selected_bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("restaurants_selected_bundle", restaurant_detail);
        reviewScreen.setArguments(bundle);
        moreDetailScreen.setArguments(bundle);
        // Tabs appear in the order they are added: Reviews is page 0 and More Details is page 1.
        adapter.addFragment(reviewScreen, "Reviews");
        adapter.addFragment(moreDetailScreen, "More Details");
        viewPager.setAdapter(adapter);
    }
}
