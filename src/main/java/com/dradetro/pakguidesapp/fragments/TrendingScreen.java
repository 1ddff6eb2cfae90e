/*
 * Shows a list of trending restaurants fetched from the server and lets the user open one or
 * bookmark it. onCreateView reads the stored user id and login flag, then posts the id to the
 * trending endpoint. The response is parsed into Restaurant objects appended to restaurants_list,
 * and a new SearchListAdapter with this fragment as click and bookmark listener is set on the
 * RecyclerView. The adapter calls back clickRestaurant, which opens the detail screen with the
 * whole list and the chosen entry, and addBookmark, which posts a bookmark request and on success
 * swaps that entry for a copy marked "Yes". Adapter positions index straight into
 * restaurants_list, so its order must match what the adapter was built with.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.activities.RestaurantDetailScreen;
import com.dradetro.pakguidesapp.adapters.SearchListAdapter;
import com.dradetro.pakguidesapp.interfaces.OnAddBookmarkRecycler;
import com.dradetro.pakguidesapp.interfaces.OnClickRestaurantRecycler;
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

/**
 * Implements both recycler callbacks so that the adapter built in refreshedRestaurantLists can
 * report taps back to this fragment by list position.
 */
public class TrendingScreen extends Fragment implements OnClickRestaurantRecycler,OnAddBookmarkRecycler{

    //views and screen state
    private View fragment_view;
    /**
     * Backing list for the adapter: created empty in initializations, filled in server order by
     * the trending response, and individual entries replaced after a successful bookmark.
     */
    private ArrayList<Restaurant> restaurants_list;
    private RecyclerView rv_search_results;
    private TextView tv_message_no_data;
    /**
     * Read from preferences in onCreateView; it both gates addBookmark and is handed to each new
     * adapter.
     */
    private boolean is_user_login;
    /**
     * Sent as the user id in the trending request and as the first parameter of the bookmark
     * request; "0" when no id was ever stored.
     */
    private String user_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        fragment_view = inflater.inflate(R.layout.fragment_tranding_screen, container, false);
        // Must run before runAPIloadTrending, because the response handler writes into
        // restaurants_list and rv_search_results. A fresh list is made on each view creation, so a
        // recreated view does not show entries twice.
        initializations();

        SharedPreferences user_collected_info = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        user_id = user_collected_info.getString("user_id", "0");
        is_user_login = user_collected_info.getBoolean("is_user_login",false);

        // The trending list is fetched again every time the view is created.
        runAPIloadTrending(user_id);

        return fragment_view;
    }




    @Override
    public void clickRestaurant(int position) {
        // commit writes synchronously, so the flag is stored before the detail screen starts and
        // can read it.
        SharedPreferences user_collected_info = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = user_collected_info.edit();
        editor.putBoolean("is_from_drawer_screen",true);
        editor.commit();

        Intent intent = new Intent(getActivity(), RestaurantDetailScreen.class);
        intent.putExtra("restaurants_list",restaurants_list);
        // The detail screen gets the full list plus the selected entry as separate extras.
        intent.putExtra("restaurants_selected",restaurants_list.get(position));
        startActivity(intent);
    }

    @Override
    public void addBookmark(int position) {
        Restaurant restaurant = restaurants_list.get(position);
        if (is_user_login) {
            // Only these three spellings count as not yet bookmarked; any other value, such as the
            // "Yes" set after a successful bookmark, makes the tap do nothing, with no request and
            // no message.
            if (restaurant.getRestaurant_bookmark_status().equals("No") || restaurant.getRestaurant_bookmark_status().equals("NO")
                    || restaurant.getRestaurant_bookmark_status().equals("no")) {

                Log.d("check_data_api", "User ID: " + user_id);
                Log.d("check_data_api", "Restaurant ID: " + restaurant.getRestaurant_id());
                // The position travels with the request so the response can update that same list
                // entry.
                runAPIAddBookmark(user_id, restaurant.getRestaurant_id(), position);
            }
        }
        else {
            // For a logged-out user the alert is shown whatever the restaurant's bookmark status.
            HelperAlertDialogMessage.showAlertMessage(getActivity(),"Bookmarked can't be added, please login first.");
        }
    }

    private void initializations() {
        rv_search_results = fragment_view.findViewById(R.id.rv_search_results);
        tv_message_no_data = fragment_view.findViewById(R.id.tv_message_no_data);

        // Rows are laid out in a single vertical list.
        rv_search_results.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_message_no_data.setVisibility(View.GONE);
        //array list for the trending restaurants
        restaurants_list = new ArrayList<>();
    }

    /**
     * Builds a brand-new adapter on each call instead of notifying the old one, using
     * is_user_login as it stands at that moment and registering this fragment for both callbacks.
     * Callers pass the field restaurants_list, so the adapter and the field share one list.
     */
    private void refreshedRestaurantLists(ArrayList<Restaurant> restaurants_list) {
        SearchListAdapter restaurant_adapter = new SearchListAdapter(getActivity(), restaurants_list, is_user_login);
        restaurant_adapter.setOnClickRestaurantListener(this);
        restaurant_adapter.setOnAddBookmarkListener(this);
        rv_search_results.setAdapter(restaurant_adapter);
    }



    /**
     * Posts the user id to the trending endpoint and turns the answer into the restaurant list.
     * The loading dialog shown here is closed on success, on a non-success status, on a JSON
     * parsing failure and on a network error.
     */
    private void runAPIloadTrending(final String user_id) {
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_TRENDING_RESTAURANTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing is shown when the screen was left before the answer came.
                        if (getActivity() == null) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.d("----response----",response.toString());
                            Log.d("----jsonObject----",jsonObject.toString());
                            // Expected shape: a "status" object with "code" and "message", and on
                            // success a "data" array.
                            JSONObject status_object = jsonObject.getJSONObject("status");
                            String code = status_object.getString("code");
                            // "1000" is the only success code; any other code shows the server's
                            // status message in an alert and leaves the list as it was.
                            if (code.equals("1000")) {
                                String restaurant_bookmark_status="";
                                    //1000 means the item fetching successful
                                    JSONArray resuarant_array = jsonObject.getJSONArray("data");

                                Log.d("---haider------array",resuarant_array.toString());
                                // Each element must hold "bookmarked", "restaurant", "rating" and
                                // "price". getString and getJSONObject throw JSONException on a
                                // missing key, which stops the loop; entries added before that
                                // stay in restaurants_list but are not shown, since the adapter is
                                // only refreshed after the loop.
                                for (int i=0; i<resuarant_array.length();i++){
                                    JSONObject rest_object = resuarant_array.getJSONObject(i);
                                    restaurant_bookmark_status = rest_object.getString("bookmarked");

                                    JSONObject restaurant_object = rest_object.getJSONObject("restaurant");

                                    String restaurant_id = restaurant_object.getString("id");
                                    String restaurant_name = restaurant_object.getString("full_name");
                                    String restaurant_address = restaurant_object.getString("address");
                                    String restaurant_pic_name = restaurant_object.getString("picture");
                                    String restaurant_phone_number = restaurant_object.getString("phone");
                                    String restaurant_address_type = restaurant_object.getString("address");
                                    String restaurant_opening_time = restaurant_object.getString("opening_time");
                                    String restaurant_closing_time= restaurant_object.getString("closing_time");
                                    // isNull turns a missing or JSON null coordinate into an empty
                                    // string, which the length check below treats as unknown,
                                    // giving "N/A".
                                    String restaurant_latitude = restaurant_object.isNull("lat") ? "" : restaurant_object.getString("lat");
                                    String restaurant_longitude = restaurant_object.isNull("long") ? "" : restaurant_object.getString("long");

                                    String featured_level = restaurant_object.getString("is_featured");

                                    JSONObject rating_object = rest_object.getJSONObject("rating");
                                    String restaurant_current_rating = rating_object.getString("rating");
                                    String restaurant_total_reviews = rating_object.getString("rating_count");


                                    JSONObject price_object = rest_object.getJSONObject("price");
                                    String restaurant_min_price = price_object.getString("min");

                                    String restaurant_menu_category_id = "";

                                    // The user's own coordinates come from preferences as strings
                                    // and are read again for every restaurant.
                                    SharedPreferences user_collected_info = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
                                    String user_latitude = user_collected_info.getString("user_latitude", "");
                                    String user_longitude = user_collected_info.getString("user_longitude", "");


                                    String restaurant_distance;
                                    // Distance is computed only when all four coordinate strings
                                    // have at least two characters; a one-character value such as
                                    // "0" is treated as unknown and the entry shows "N/A".
                                    if (restaurant_latitude.length()>1 && restaurant_longitude.length()>1
                                            && user_latitude.length() > 1 && user_longitude.length()>1) {

                                       //getting location of user
                                        Location user_location = new Location("");
                                        user_location.setLatitude(Double.parseDouble(user_latitude));
                                        user_location.setLongitude(Double.parseDouble(user_longitude));

                                        //getting location of restaurant
                                        Location restaurant_location = new Location("");
                                        restaurant_location.setLatitude(Double.parseDouble(restaurant_latitude));
                                        restaurant_location.setLongitude(Double.parseDouble(restaurant_longitude));

                                        Log.d("distance","LAT: "+restaurant_latitude + "    LAN" + restaurant_longitude);

                                        // distanceTo gives the distance between the two points in
                                        // metres.
                                        float distanceInMeters = user_location.distanceTo(restaurant_location);

                                        Log.d("distance","Meter: "+distanceInMeters);
                                        // Converts to kilometres, e.g. 1500 m becomes 1.5.
                                        float restaurant_distance_kilometer = distanceInMeters / 1000;

                                        Log.d("distance","km: "+restaurant_distance_kilometer);

                                        // From 2 km upward, 2 km are added before display: a
                                        // computed 3.0 km is shown as "5.0 km" and exactly 2.0 km
                                        // as "4.0 km", while 1.5 km stays "1.5 km".
                                        if (restaurant_distance_kilometer >= 2) {
                                            restaurant_distance_kilometer = restaurant_distance_kilometer + 2;
                                            // "%.1f" rounds to one decimal and uses the device
                                            // locale, so the decimal separator can be a comma,
                                            // e.g. "5,0 km".
                                            restaurant_distance = String.format(Locale.getDefault(), "%.1f", (restaurant_distance_kilometer)) + " " + "km";
                                        }
                                        else {
                                            restaurant_distance = String.format(Locale.getDefault(), "%.1f", (restaurant_distance_kilometer)) + " " + "km";
                                        }
                                    }
                                    else {
                                        restaurant_distance = "N/A";
                                    }

                                    // Every entry built here gets delivery "Free" and an empty
                                    // menu category id.
                                    String restaurant_delivery = "Free";

                                    Log.d("check_data_api","Restaurant ID: "+restaurant_id);

                                    // The bookmark status is stored exactly as the server sent it;
                                    // addBookmark later compares it against the three "no"
                                    // spellings.
                                    Restaurant restaurant = new Restaurant(restaurant_id, restaurant_menu_category_id, restaurant_name,
                                            restaurant_address, restaurant_pic_name, restaurant_total_reviews, restaurant_current_rating,
                                            restaurant_min_price, restaurant_distance, restaurant_delivery, restaurant_phone_number,
                                            restaurant_address_type, restaurant_opening_time, restaurant_closing_time, restaurant_latitude,
                                            restaurant_longitude, restaurant_bookmark_status, featured_level);

                                    // Entries are appended in array order, so list positions
                                    // follow the server's order.
                                    restaurants_list.add(restaurant);


                                }

                               // The adapter is set only once the whole array has been parsed.
                               refreshedRestaurantLists(restaurants_list);
                                HelperAppLoadingDialog.closeLoadingDialog();
                            }
                            else {
                                HelperAppLoadingDialog.closeLoadingDialog();
                                String response_message = status_object.getString("message");
                                // Shown only after the dialog is closed, so the alert is not
                                // covered by it.
                                HelperAlertDialogMessage.showAlertMessage(getActivity(), response_message);
                            }
                        }
                        catch (JSONException e) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            Log.d("check_api","" +e.getStackTrace());
                            Log.d("check_api","JSON parsing issue");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("check_api","" + error.getStackTrace());
                        Log.d("check_api","JSON Error");
                        Log.d("check_api","" + error.getMessage());
                        HelperAppLoadingDialog.closeLoadingDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                return params;
            }
        };
        // 50-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued for sending; Volley delivers the response and error callbacks on the main thread,
        // which is why they can touch views directly.
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(stringRequest);
    }


    /**
     * Posts a bookmark request for the restaurant at the given position. On success it replaces
     * that list entry with a bookmarked copy and rebuilds the adapter; on any other status it
     * shows the server message.
     */
    private void runAPIAddBookmark(final String customer_id, final String restaurant_id, final int position) {
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_ADD_BOOKMARK,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Nothing is shown when the screen was left before the answer came.
                        if (getActivity() == null) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject status_object = jsonObject.getJSONObject("status");
                            String code = status_object.getString("code");
                            // "1000" means the bookmark was stored; any other code shows the
                            // status message instead.
                            if (code.equals("1000")) {
                                //1000 means the bookmark was added
                                Restaurant restaurant = restaurants_list.get(position);
                                // A new Restaurant is built with every field copied and status
                                // "Yes", rather than changing the old one. Because of the "Yes",
                                // later bookmark taps on this row stop at the check in
                                // addBookmark.
                                Restaurant new_restaurant = new Restaurant(restaurant.getRestaurant_id(), restaurant.getRestaurant_menu_category_id(),
                                        restaurant.getRestaurant_name(), restaurant.getRestaurant_address(),
                                        restaurant.getRestaurant_pic_name(), restaurant.getRestaurant_total_reviews(), restaurant.getRestaurant_current_rating(),
                                        restaurant.getRestaurant_min_order_price(), restaurant.getRestaurant_distance(), restaurant.getRestaurant_delivery(),
                                        restaurant.getRestaurant_phone(), restaurant.getRestaurant_address(), restaurant.getRestaurant_opening_time(),
                                        restaurant.getRestaurant_closing_time(), restaurant.getRestaurant_latitude(), restaurant.getRestaurant_longitude(), "Yes",
                                        restaurant.getRestaurant_featured_level());

                                // Replaces the entry at the same index, so the row keeps its place
                                // in the list.
                                restaurants_list.set(position, new_restaurant);
                                // A fresh adapter is needed for the row to show its new bookmark
                                // state.
                                refreshedRestaurantLists(restaurants_list);
                                HelperAppLoadingDialog.closeLoadingDialog();
                                // The toast comes after the dialog closes, confirming the bookmark
                                // to the user.
                                HelperToastMessage.showMessageToast(getActivity(), "Restaurant Bookmarked");
                            }
                            else {
                                HelperAppLoadingDialog.closeLoadingDialog();
                                String response_message = status_object.getString("message");
                                HelperAlertDialogMessage.showAlertMessage(getActivity(), response_message);
                            }
                        }
                        catch (JSONException e) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            Log.d("check_api","" +e.getStackTrace());
                            Log.d("check_api","JSON parsing issue");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("check_api","" + error.getStackTrace());
                        Log.d("check_api","JSON Error");
                        Log.d("check_api","" + error.getMessage());
                        HelperAppLoadingDialog.closeLoadingDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cutomer_id", customer_id);
                params.put("user_id", restaurant_id);
                return params;
            }
        };
        // Same 50-second timeout and default retry settings as the trending request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(stringRequest);
    }
}
