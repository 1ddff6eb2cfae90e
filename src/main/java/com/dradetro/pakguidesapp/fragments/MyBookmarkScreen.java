/*
 * Shows the logged-in user's bookmarked restaurants and lets the user delete one. onCreateView
 * reads user_id and is_user_login from shared preferences and posts the user id to the
 * load-bookmarks API. The response handler turns each returned entry into a Restaurant, works out
 * a distance from the saved user position, appends it to restaurants_list and rebuilds the list
 * adapter. Tapping a row opens RestaurantDetailScreen with the whole list and the chosen item.
 * Tapping the bookmark button stores the row position and asks for confirmation; a positive answer
 * posts the delete request, after which the row is removed from restaurants_list and the adapter
 * rebuilt.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.activities.RestaurantDetailScreen;
import com.dradetro.pakguidesapp.adapters.SearchListAdapter;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkRecycler;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantRecycler;
import com.dradetro.pakguidesapp.interfaces.OnClickTwoButtonsAlertDialog;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookmarkScreen extends Fragment
        implements OnClickRestaurantRecycler, OnAddBookmarkRecycler, OnClickTwoButtonsAlertDialog {

    private View fragment_view;
    private RecyclerView rv_search_results;
    private TextView tv_message_no_data;

    /**
     * Backs the RecyclerView; the load response appends rows, the delete response removes them,
     * and every adapter built by refreshedRestaurantLists shows this same list.
     */
    private ArrayList<Restaurant> restaurants_list;

    // shared preference data
    private String user_id;
    /**
     * Passed to each SearchListAdapter; it is false when the preference was never written.
     */
    private boolean is_user_login;

    /**
     * Position of the row whose bookmark button was tapped; it carries that choice from
     * addBookmark to the dialog's positive click, whose callback receives only a string.
     */
    private int selected_bookmark_pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_my_bookmark_screen, container, false);

        initializations();

        // Mode 0 is Context.MODE_PRIVATE; when user_id was never stored, the string 0 is what gets
        // sent to the API.
        SharedPreferences app_shared_preferences = getActivity().getSharedPreferences("app_shared_preference", 0);
        user_id = app_shared_preferences.getString("user_id", "0");
        is_user_login = app_shared_preferences.getBoolean("is_user_login", false);

        // Runs after initializations() so the list and views exist when the answer arrives; the
        // request is asynchronous, so the view is returned before any rows are shown.
        runAPILoadUserBookmarks(user_id);

        return fragment_view;
    }

    @Override
    public void clickRestaurant(int pos) {
        // commit() writes synchronously, so the flag is already stored when the detail screen is
        // started.
        SharedPreferences.Editor sharedPreferences_editor = getActivity().getSharedPreferences("app_shared_preference", 0).edit();
        sharedPreferences_editor.putBoolean("is_from_drawer_screen", true);
        sharedPreferences_editor.commit();

        Intent startRestaurantDetailScreen = new Intent(getActivity(), RestaurantDetailScreen.class);
        // Both the full list and the tapped item are put into the intent, so the detail screen
        // receives the list as well as the selection.
        startRestaurantDetailScreen.putExtra("restaurants_list", restaurants_list);
        startRestaurantDetailScreen.putExtra("restaurants_selected", restaurants_list.get(pos));
        startActivity(startRestaurantDetailScreen);
    }

    @Override
    public void addBookmark(int pos) {
        // Saved before the dialog opens, because the dialog callbacks do not say which row they
        // belong to.
        selected_bookmark_pos = pos;
        HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "", "", "Are You Sure?", "Delete", "Cancel");
        HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(MyBookmarkScreen.this);
    }

    @Override
    public void clickPositiveDialogButton(String s) {
        // The restaurant id is read from the list when the button is pressed, using the position
        // that addBookmark saved.
        runAPIDeleteBookmark(user_id, restaurants_list.get(selected_bookmark_pos).getRestaurant_id(), selected_bookmark_pos);
    }

    @Override
    public void clickNegativeDialogButton(String s) {

    }

    private void initializations() {
        rv_search_results = (RecyclerView) fragment_view.findViewById(R.id.rv_search_results);
        tv_message_no_data = (TextView) fragment_view.findViewById(R.id.tv_message_no_data);
        rv_search_results.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty-list message stays hidden until a successful load response decides whether any
        // rows came back.
        tv_message_no_data.setVisibility(View.GONE);

        // A fresh list on each onCreateView, so rows from an earlier view of this fragment are not
        // appended to again.
        restaurants_list = new ArrayList<>();
    }

    /**
     * Builds a new adapter on each call instead of notifying the old one, then toggles the
     * message; for example, a delete that leaves zero rows makes the message visible.
     */
    private void refreshedRestaurantLists(ArrayList<Restaurant> restaurants_list){
        SearchListAdapter searchListAdapter = new SearchListAdapter(getActivity(), restaurants_list, is_user_login);
        searchListAdapter.setOnClickRestaurantListener(MyBookmarkScreen.this);
        searchListAdapter.setOnAddBookmarkListener(MyBookmarkScreen.this);
        rv_search_results.setAdapter(searchListAdapter);

        if(restaurants_list.size() > 0){
            tv_message_no_data.setVisibility(View.GONE);
        }else{
            tv_message_no_data.setVisibility(View.VISIBLE);
        }
    }


    private void runAPILoadUserBookmarks(final String user_id) {
        StringRequest apiRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_BOOKMARKS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing is shown when the screen was left before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject mainJObject = new JSONObject(response);
                            JSONObject statusJObject = mainJObject.getJSONObject("status");

                            // Only a status code equal to the string 1000 leads to parsing; any
                            // other code shows the server's message in an alert and leaves
                            // restaurants_list as it was.
                            if (statusJObject.getString("code").equals("1000")) {

                                JSONArray dataJArray = mainJObject.getJSONArray("data");
                                for(int i = 0; i < dataJArray.length(); i++){
                                    // Each data entry holds a restaurant array, of which only the
                                    // first element is read, plus separate rating and price
                                    // objects.
                                    JSONObject childDataJObject = dataJArray.getJSONObject(i);
                                    // Create Arrays of restaurant_details
                                    JSONArray restaurantDataJArray = childDataJObject.getJSONArray("restaurant");
                                    // Get First element of Array
                                    JSONObject restaurantJObject = restaurantDataJArray.getJSONObject(0);

                                    // getString throws JSONException for a missing key, which ends
                                    // the loop; rows added before it stay in restaurants_list, but
                                    // refreshedRestaurantLists is not reached, so nothing new is
                                    // shown.
                                    String restaurant_id = restaurantJObject.getString("id");
                                    String restaurant_name = restaurantJObject.getString("full_name");
                                    String restaurant_address = restaurantJObject.getString("address");
                                    String restaurant_image = restaurantJObject.getString("picture");
                                    String restaurant_phone = restaurantJObject.getString("phone");
                                    // The address string is reused as the location field.
                                    String restaurant_location = restaurantJObject.getString("address");
                                    String opening_time = restaurantJObject.getString("opening_time");
                                    String closing_time = restaurantJObject.getString("closing_time");
                                    // A JSON null for lat or long becomes an empty string, which
                                    // the length check below treats as no coordinate.
                                    String restaurant_lat = restaurantJObject.isNull("lat") ? "" : restaurantJObject.getString("lat");
                                    String restaurant_lng = restaurantJObject.isNull("long") ? "" : restaurantJObject.getString("long");
                                    restaurantJObject.getString("is_featured");
                                    // Child JsonObject of MainJObject
                                    JSONObject ratingJObject = childDataJObject.getJSONObject("rating");
                                    String rating_star = ratingJObject.getString("rating");
                                    String total_users_rated = ratingJObject.getString("rating_count");
                                    // Child JsonObject of MainJObject
                                    JSONObject priceJObject = childDataJObject.getJSONObject("price");
                                    String restaurant_price = priceJObject.getString("min");

                                    // Stays N/A unless both the restaurant's and the user's
                                    // coordinates are present.
                                    String restaurant_distance = "N/A";
                                    String user_latitude = "";
                                    String user_longitude = "";

                                    // The user coordinates are read again for each entry; they are
                                    // stored as strings and are empty when they were never saved.
                                    SharedPreferences app_shared_preferences = getActivity().getSharedPreferences("app_shared_preference", 0);
                                    user_latitude = app_shared_preferences.getString("user_latitude", "");
                                    user_longitude = app_shared_preferences.getString("user_longitude", "");

                                    // Each of the four strings must be longer than one character,
                                    // so empty or one-character values skip the distance; for
                                    // example, a restaurant whose lat was null keeps N/A.
                                    if(restaurant_lat.length() > 1 && restaurant_lng.length() > 1 && user_latitude.length() > 1 && user_longitude.length() > 1 ) {
                                        // Calculate distance
                                        // Initialize two location classes
                                        Location user_location = new Location("");
                                        // Location("") makes a bare Location with an empty
                                        // provider, used only to hold coordinates so that
                                        // distanceTo can be called.
                                        user_location.setLatitude(Double.parseDouble(user_latitude));
                                        user_location.setLongitude(Double.parseDouble(user_longitude));

                                        Location restaurant_location_loc = new Location("");
                                        restaurant_location_loc.setLatitude(Double.parseDouble(restaurant_lat));
                                        restaurant_location_loc.setLongitude(Double.parseDouble(restaurant_lng));

                                        Log.d("distance", "LAT: " + restaurant_lat + "    LAN" + restaurant_lng);

                                        // distanceTo returns the distance in meters as a float.
                                        float distanceInMeters = user_location.distanceTo(restaurant_location_loc);
                                        Log.d("distance", "Meter: " + distanceInMeters);
                                        // convert float meters into kilometers
                                        distanceInMeters = distanceInMeters / 1000;
                                        Log.d("distance", "km: " + distanceInMeters);
                                        // At 2 km or more, 2.0 is added before formatting, so 3.46
                                        // km shows as 5.5 km, while 1.23 km stays below the
                                        // threshold and shows as 1.2 km; the default locale may
                                        // format the decimal point as a comma.
                                        if (distanceInMeters >= 2.0f){
                                            restaurant_distance = String.format(Locale.getDefault(), "%.1f", distanceInMeters + 2.0f) + " km";
                                        }else{
                                            restaurant_distance = String.format(Locale.getDefault(), "%.1f", distanceInMeters) + " km";
                                        }
                                    }

                                    // Every bookmarked restaurant gets the fixed text Free here,
                                    // while restaurant_price carries the min value from the price
                                    // object.
                                    String restaurant_cost_for_two = "Free";
                                    // add data into arraylist
                                    Log.d("check_data_api", "Restaurant ID: " + restaurant_id);
                                    Log.d("check_data_api", "Restaurant ID: " + restaurant_id);
                                    // Appended to the shared field, so each load response adds to
                                    // whatever the list already holds.
                                    restaurants_list.add(new Restaurant(restaurant_id, "", restaurant_name, restaurant_address, restaurant_image, total_users_rated, rating_star, restaurant_price, restaurant_distance, restaurant_cost_for_two, restaurant_phone, restaurant_location, opening_time, closing_time, restaurant_lat, restaurant_lng, "Yes", "0"));
                                }

                                // The adapter is rebuilt once, after the whole array has been
                                // parsed, not once for each entry.
                                refreshedRestaurantLists(restaurants_list);
                            } else {
                                HelperAlertDialogMessage.showAlertMessage(getActivity(), statusJObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            Log.d("check_api", "" + e.getStackTrace());
                            Log.d("check_api", "JSON parsing issue");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors are only logged, so the user sees no message and the
                // list and the no-data text stay as they were.
                Log.d("check_api", "" + error.getStackTrace());
                Log.d("check_api", "JSON Error");
                Log.d("check_api", "" + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cutomer_id", user_id);
                return params;
            }
        };

        // make retry policy
        int socketTime = 50000;
        RetryPolicy dynamicPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        apiRequest.setRetryPolicy(dynamicPolicy);

        // request must be added into Volley Request Queue
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(apiRequest);
    }



    /**
     * Shows the loading dialog first; each path through the response and error handlers below
     * closes it again, including the one taken when the activity is gone.
     */
    private void runAPIDeleteBookmark(final String customer_id, final String restaurant_id, final int bookmark_position) {
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest apiRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_DELETE_BOOKMARK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing is shown when the screen was left before the answer came.
                        if (getActivity() == null) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            return;
                        }
                        try {
                            JSONObject mainJObject = new JSONObject(response);
                            JSONObject statusJObject = mainJObject.getJSONObject("status");

                            // Only on the success code is the row at the position captured when
                            // the request started removed; for example, deleting position 2 of
                            // five rows leaves four rows, which the rebuilt adapter shows.
                            if (statusJObject.getString("code").equals("1000")) {
                                // remove data from array
                                restaurants_list.remove(bookmark_position);
                                refreshedRestaurantLists(restaurants_list);
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperToastMessage.showMessageToast(getActivity(), "Bookmarked Deleted");
                            } else {
                                // On any other code the row stays in the list and the server's
                                // message is shown.
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperAlertDialogMessage.showAlertMessage(getActivity(), statusJObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            Log.d("check_api", "" + e.getStackTrace());
                            Log.d("check_api", "JSON parsing issue");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only logs and closes the dialog; the row stays in the list and
                // no message appears.
                Log.d("check_api", "" + error.getStackTrace());
                Log.d("check_api", "JSON Error");
                Log.d("check_api", "" + error.getMessage());
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The customer id goes under the key cutomer_id and the restaurant id under the
                // key user_id.
                params.put("cutomer_id", customer_id);
                params.put("user_id", restaurant_id);
                return params;
            }
        };

        // make retry policy
        int socketTime = 50000;
        RetryPolicy dynamicPolicy = new DefaultRetryPolicy(socketTime, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        apiRequest.setRetryPolicy(dynamicPolicy);

        // request must be added into Volley Request Queue
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(apiRequest);
    }
}
