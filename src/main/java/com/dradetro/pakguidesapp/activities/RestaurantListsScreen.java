/*
 * Lists the restaurants passed in by the launching intent in a RecyclerView, loads a banner image
 * from a server, and lets a logged-in user bookmark a restaurant. The login flag and the user id
 * come from the "app_shared_preference" store. The adapter receives the login flag and calls back
 * through clickRestaurant and addBookmark with a row position. Both network calls go through
 * Volley, show the shared loading dialog first and close it on every outcome. A successful
 * bookmark replaces that row's Restaurant with a copy marked "Yes" and rebuilds the adapter.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.SearchListAdapter;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkRecycler;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantRecycler;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantListsScreen extends AppCompatActivity implements OnClickRestaurantRecycler, OnAddBookmarkRecycler
{
    //Data Variables
    private ArrayList<Restaurant> restaurants_list;
    /**
     * Read once in onCreate. It is handed to every adapter that is built, and it decides whether
     * addBookmark calls the server at all.
     */
    private boolean is_user_login;

    //Widgets
    private Toolbar toolbar_search_list;
    private RecyclerView rv_search_results;
    /**
     * Filled by runAPILoadAds with the image URL from the ads response.
     */
    private ImageView iv_banner_ads;

    //Shared Preferences Variables
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_list_screen);
        initializations();

        SharedPreferences sharedPreferences = getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        // When no user is stored, the id defaults to "0", and that value is still sent with the
        // ads request.
        user_id = sharedPreferences.getString("user_id", "0");
        is_user_login = sharedPreferences.getBoolean("is_user_login", false);

        Intent intent = getIntent();
        if(intent != null)
        {
            restaurants_list = (ArrayList<Restaurant>) intent.getSerializableExtra("restaurants_list");
            // The list is shown only when an intent exists; a missing extra gives the adapter a
            // null list.
            refreshedRestaurantLists(restaurants_list);
        }

        // The ads request runs on every creation, whether or not the user is logged in.
        runAPILoadAds(user_id);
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
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                showPreviousScreen();
                return true;
        }
        return false;
    }

    @Override
    public void clickRestaurant(int position)
    {
        // Passes the whole list together with the chosen item, so the next screen can pass both
        // along in turn.
        Intent intent = new Intent(this, RestaurantDetailScreen.class);
        intent.putExtra("restaurants_list", restaurants_list);
        intent.putExtra("restaurants_selected", restaurants_list.get(position));
        startActivity(intent);
        // Finishing removes this screen from the back stack, so it is recreated rather than
        // resumed if the user comes back to it.
        finish();
    }

    @Override
    public void addBookmark(int position)
    {
        Restaurant restaurant = restaurants_list.get(position);
        if(is_user_login)
        {
            // Only the three spellings "No", "NO" and "no" trigger the request. Any other status,
            // such as "Yes", does nothing and shows no message.
            if(restaurant.getRestaurant_bookmark_status().equals("No") || restaurant.getRestaurant_bookmark_status().equals("NO") || restaurant.getRestaurant_bookmark_status().equals("no"))
            {
                Log.d("check_data_api", "User ID: " + user_id);
                Log.d("check_data_api", "Restaurant ID: " + restaurant.getRestaurant_id());
                runAPIAddBookmark(user_id, restaurant.getRestaurant_id(), position);
            }
        }
        else
        {
            // A guest gets an alert instead of a network request.
            HelperAlertDialogMessage.showAlertMessage(this, "Bookmarked can't be added, please login first.");
        }
    }

    private void initializations()
    {
        toolbar_search_list = (Toolbar) findViewById(R.id.toolbar_search_list);
        rv_search_results = (RecyclerView) findViewById(R.id.rv_search_results);
        iv_banner_ads = (ImageView) findViewById(R.id.iv_banner_ads);

        // A LinearLayoutManager with no orientation argument lays the rows out vertically.
        rv_search_results.setLayoutManager(new LinearLayoutManager(this));

        setSupportActionBar(toolbar_search_list);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void showPreviousScreen()
    {
        // Back and Up always start a fresh MainScreen rather than returning to whatever activity
        // lies beneath this one in the stack.
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }

    private void refreshedRestaurantLists(ArrayList<Restaurant> data)
    {
        // Called again after each successful bookmark. Each call builds a new adapter over the
        // same list and re-attaches both listeners, so every row is bound again.
        SearchListAdapter searchListAdapter = new SearchListAdapter(this, data, is_user_login);
        searchListAdapter.setOnClickRestaurantListener(this);
        searchListAdapter.setOnAddBookmarkListener(this);
        rv_search_results.setAdapter(searchListAdapter);
    }

    private void runAPILoadAds(final String user_id)
    {
        // The dialog is shown before the request is queued, and every branch below closes it.
        HelperAppLoadingDialog.showAppLoadingDialog(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_APP_ADS, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectStatus = jsonObject.getJSONObject("status");

                    // "1000" is treated as success. Any other code closes the dialog and shows the
                    // server's status message.
                    if(jsonObjectStatus.getString("code").equals("1000"))
                    {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                        // Picasso loads the URL from data.body asynchronously into the banner, so
                        // the dialog closes without waiting for the image to arrive.
                        Picasso.with(RestaurantListsScreen.this)
                                .load(jsonObjectData.getString("body"))
                                .into(iv_banner_ads);

                        HelperAppLoadingDialog.closeLoadingDialog();
                    }
                    else
                    {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(RestaurantListsScreen.this, jsonObjectStatus.getString("message"));
                    }
                }
                catch (JSONException exp_json)
                {
                    HelperAppLoadingDialog.closeLoadingDialog();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        })
        {
            // Volley calls getParams when it sends the request, to build the POST form body.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> hashMapParams = new HashMap<>();
                hashMapParams.put("user_id", user_id);
                return hashMapParams;
            }
        };

        // The first attempt times out after 50000 ms and one retry is allowed. Volley grows the
        // timeout by timeout × 1.0, so the retry waits 50000 + 50000 = 100000 ms, and the dialog
        // can stay up for about 150 s before the error listener closes it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(this).addRequest(stringRequest);
    }

    /**
     * The response callback uses bookmark_position to find the same row again, so the list must
     * not be reordered while the request is in flight.
     */
    private void runAPIAddBookmark(final String customer_id, final String restaurant_id, final int bookmark_position)
    {
        HelperAppLoadingDialog.showAppLoadingDialog(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_ADD_BOOKMARK, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjectStatus = jsonObject.getJSONObject("status");

                    if(jsonObjectStatus.getString("code").equals("1000"))
                    {
                        // The Restaurant is rebuilt with its other fields taken from the old
                        // object and the bookmark status set to "Yes", so a later tap on the same
                        // row is ignored by addBookmark.
                        Restaurant previous_restaurant = restaurants_list.get(bookmark_position);

                        Restaurant restaurant = new Restaurant(previous_restaurant.getRestaurant_id(),
                                previous_restaurant.getRestaurant_menu_category_id(),
                                previous_restaurant.getRestaurant_name(),
                                previous_restaurant.getRestaurant_address(),
                                previous_restaurant.getRestaurant_pic_name(),
                                previous_restaurant.getRestaurant_total_reviews(),
                                previous_restaurant.getRestaurant_current_rating(),
                                previous_restaurant.getRestaurant_min_order_price(),
                                previous_restaurant.getRestaurant_distance(),
                                previous_restaurant.getRestaurant_delivery(),
                                previous_restaurant.getRestaurant_phone(),
                                previous_restaurant.getRestaurant_address(),
                                previous_restaurant.getRestaurant_opening_time(),
                                previous_restaurant.getRestaurant_closing_time(),
                                previous_restaurant.getRestaurant_latitude(),
                                previous_restaurant.getRestaurant_longitude(),
                                "Yes",
                                previous_restaurant.getRestaurant_featured_level());

                        // The copy replaces the old object at the same index, and the adapter is
                        // then rebuilt so the row shows the new status.
                        restaurants_list.set(bookmark_position, restaurant);
                        refreshedRestaurantLists(restaurants_list);
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperToastMessage.showMessageToast(RestaurantListsScreen.this, "Restaurant Bookmarked");
                    }
                    else
                    {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(RestaurantListsScreen.this, jsonObjectStatus.getString("message"));
                    }
                }
                catch (JSONException exp_json)
                {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", "" + exp_json.getStackTrace());
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.d("check_api", "" + error.getStackTrace());
                Log.d("check_api", "JSON Error");
                Log.d("check_api", "" + error.getMessage());
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> hashMapParams = new HashMap<>();
                // The form is sent with the customer id under the key "cutomer_id" and the
                // restaurant id under the key "user_id", exactly as these keys are spelled here.
                hashMapParams.put("cutomer_id", customer_id);
                hashMapParams.put("user_id", restaurant_id);
                return hashMapParams;
            }
        };

        // Uses the same timeout and retry settings as the ads request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(this).addRequest(stringRequest);
    }
}
