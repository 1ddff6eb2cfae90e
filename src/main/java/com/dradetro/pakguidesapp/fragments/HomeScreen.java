/*
 * Runs the home screen where the user either picks a city and a food category or picks a
 * restaurant name, and then searches for matching restaurants. On creation it fills three
 * searchable spinner dialogs from the AppDatabase cache, or it clears the cache and chains Volley
 * POST requests: states first, then cities and restaurant names side by side, then food categories
 * once cities succeed. Each response is appended to a field list and written to the database, and
 * the matching spinner dialog is rebuilt from that list. A spinner pick stores a position that the
 * search buttons later use as an index into the same list. A search response becomes Restaurant
 * objects with a computed distance, which are handed to RestaurantListsScreen; every network
 * failure opens a two-button dialog whose tag routes "Try Again!" back to the failed request.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.security.ProviderInstaller;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.activities.RestaurantListsScreen;
import com.dradetro.pakguidesapp.app_database.AppDatabase;
import com.dradetro.pakguidesapp.interfaces.OnClickTwoButtonsAlertDialog;
import com.dradetro.pakguidesapp.interfaces.OnEnableAppRequiredSettings;
import com.dradetro.pakguidesapp.models.City;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.models.State;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperProgressDialog;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the three selection rows and both search buttons, and receives the two-button
 * alert callbacks that every error listener registers before it shows its retry dialog.
 */
public class HomeScreen extends Fragment implements View.OnClickListener,
        OnClickTwoButtonsAlertDialog {

    /**
     * Root view inflated in onCreateView; every view lookup in the class goes through it, so it
     * must be set before initializations runs.
     */
    private View fragment_view;
    private RelativeLayout rl_search_restaurant;
    private RelativeLayout rl_selection_city_name;
    private RelativeLayout rl_selection_food_name;
    private RelativeLayout rl_selection_restaurant_name;
    private TextView tv_city_name;
    private TextView tv_food_name;
    private TextView tv_restaurant_name;
    private Button btn_search_restaurant;
    private Button btn_search_restaurant_name;

    /**
     * Filled either from the cache or by the states response, which appends one State per returned
     * item.
     */
    private ArrayList<State> states_list;
    /**
     * Backs the city spinner. The spinner's name list is built in the same order, so a picked
     * position i always refers to cities_list.get(i).
     */
    private ArrayList<City> cities_list;
    /**
     * Backs the category spinner in the same index-for-index way as cities_list; the search sends
     * getMain_menu_id() of the entry at selected_food_position.
     */
    private ArrayList<FoodMenu> food_menus_list;
    /**
     * Collects parsed search results and is passed whole to RestaurantListsScreen; both search
     * responses append to it.
     */
    private ArrayList<Restaurant> restaurants_list;
    /**
     * Backs the by-name spinner; the getRestaurant_deals() text of each entry is both the label
     * shown to the user and the term sent by the name search.
     */
    private ArrayList<Restaurant> restaurants_menus_list;

    //dialogs for spinner
    private SpinnerDialog spinnerDialog_city_name;
    /**
     * Each spinner dialog stays null until the cache path or its network response builds it, and
     * onClick checks for null before showing it.
     */
    private SpinnerDialog spinnerDialog_food_name;
    private SpinnerDialog spinnerDialog_restaurant_name;

    /**
     * Supplied by the host through setOnEnableAppRequiredSettings and called whenever the
     * permission or GPS flag in preferences is false.
     */
    private OnEnableAppRequiredSettings enable_app_settings_listener;
    /**
     * Read once in onCreateView, with "0" when no id is stored. It is sent as user_id to the
     * states request and as customer_id to both searches.
     */
    private String user_id;
    /**
     * Spinner positions start at 0 and are overwritten only by spinner picks, so a search made
     * without a pick uses the first list entry.
     */
    private int selected_city_position;
    private int selected_food_position;
    private int selected_restaurant_position;

    /**
     * Set by a category pick and copied into every Restaurant that either search builds, including
     * name searches, where it keeps whatever an earlier category pick left or stays null.
     */
    private String selected_menu_id;
    private String selected_restaurant_id;
    private RadioRealButton rdLocationBtn;
    private RadioRealButton rdRestaurantBtn;
    /**
     * Switches between the name-search layout at position 0 and the city-and-category layout at
     * position 1.
     */
    RadioRealButtonGroup groupBtnSearch;

    /**
     * These three titles are shown or hidden together with their selection rows by the radio group
     * listener in initializations.
     */
    private TextView text_city_title;
    private TextView text_restaurant_title;
    private TextView text_restaurants_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the fragment returns
        // it at the end of this method.
        fragment_view = inflater.inflate(R.layout.fragment_home_screen, container, false);
        // Must run before the cache branch. It binds the TextViews that the spinner callbacks
        // write to and creates the empty lists that the network path appends to.
        initializations();

        // This database handle serves only the count checks and the cache reads below, and it is
        // closed before the method returns. Network callbacks run later, so each opens its own
        // AppDatabase.
        AppDatabase appDatabase = new AppDatabase(getActivity());
        appDatabase.open();

        SharedPreferences app_shared_pref = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        // The id is captured here and passed into runAPILoadStates, whose getParams reads the
        // final parameter rather than the field.
        user_id = app_shared_pref.getString("user_id", "0");

        // A count of zero or less means the chain is not cached whole yet (it may have stopped
        // part-way), so the cache is emptied and the whole chain is fetched from the server:
        // states, then cities, then food categories, with restaurant names requested in parallel.
        // Otherwise every spinner is built from the local database and no network call is made.
        if (appDatabase.checkAvailabilityStates() <= 0 || appDatabase.checkAvailabilityFoodMenu() <= 0
                || appDatabase.checkAvailabilityRestaurantMenu() <= 0) {
            Log.d("APPDATABASE---", "IF");
            // All four tables are emptied, including cities, which the count check ignores, so the
            // refetch inserts into empty tables instead of adding to rows left by an earlier
            // partial load.
            appDatabase.deleteAllStates();
            appDatabase.deleteAllStateCities();
            appDatabase.deleteAllFoodMenus();
            appDatabase.deleteAllRestaurantMenus();

            // Only on API level 19 is ProviderInstaller.installIfNeeded called first to update the
            // Google Play services security provider. If it throws, the states request in the same
            // try is skipped and only the message is logged, so no spinner gets built.
            if (Build.VERSION.SDK_INT == 19) {
                try {
                    ProviderInstaller.installIfNeeded(getContext());
                    runAPILoadStates(user_id);

                } catch (Exception e) {
                    Log.e("EXCEPTIONNN", e.getMessage() + " ");
                }
            } else {
                runAPILoadStates(user_id);
            }

        } else {
            Log.d("APPDATABASE---", "else");
            // The cache path builds every spinner synchronously. It shows no loading dialog and
            // makes no request.
            states_list = appDatabase.getAllStates();
            cities_list = appDatabase.getAllStateCities();
            ArrayList<String> cities_name_list = new ArrayList<>();
            // The names are copied in list order so that the spinner position lines up with the
            // cities_list index.
            for (int i = 0; i < cities_list.size(); i++) {
                cities_name_list.add(cities_list.get(i).getCity_name());
            }

            spinnerDialog_city_name = new SpinnerDialog(getActivity(), cities_name_list,
                    "Select or Search City Name", R.style.DialogAnimations_SmileWindow);
            spinnerDialog_city_name.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // For example, picking the third city stores 2 here, and the search later
                    // sends cities_list.get(2).getCity_id().
                    selected_city_position = position;
                    tv_city_name.setText(cities_list.get(position).getCity_name());
                }
            });

            food_menus_list = appDatabase.getAllFoodMenus();
            ArrayList<String> food_menu_name_list = new ArrayList<>();
            for (int i = 0; i < food_menus_list.size(); i++) {
                food_menu_name_list.add(food_menus_list.get(i).getMain_menu_name());
            }

            spinnerDialog_food_name = new SpinnerDialog(getActivity(), food_menu_name_list,
                    "Select or Search Category", R.style.DialogAnimations_SmileWindow);
            spinnerDialog_food_name.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position is used by the search; the menu id below is stored as well so
                    // that search results can carry it.
                    selected_food_position = position;
                    tv_food_name.setText(food_menus_list.get(position).getMain_menu_name());
                    selected_menu_id = food_menus_list.get(position).getMain_menu_id();

                }
            });


            restaurants_menus_list = appDatabase.getAllRestaurantMenus();
            ArrayList<String> restaurant_menu_name_list = new ArrayList<>();
            for (int i = 0; i < restaurants_menus_list.size(); i++) {
                // The spinner label for each entry comes from getRestaurant_deals(), which is also
                // the value the name search later reads back by position.
                restaurant_menu_name_list.add(restaurants_menus_list.get(i).getRestaurant_deals());
            }

            spinnerDialog_restaurant_name = new SpinnerDialog(getActivity(), restaurant_menu_name_list,
                    "Select or Search Restaurant", R.style.DialogAnimations_SmileWindow);
            spinnerDialog_restaurant_name.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Stores the picked index; onClick reads restaurants_menus_list at this index
                    // to get the search term.
                    selected_restaurant_position = position;
                    tv_restaurant_name.setText(restaurants_menus_list.get(position).getRestaurant_deals());
                    selected_restaurant_id = restaurants_menus_list.get(position).getRestaurant_name();
                }
            });

        }

        // Closed here because nothing later in the fragment uses this handle.
        appDatabase.close();
        return fragment_view;
    }

    @Override
    public void onClick(View v) {
        // Every tap first checks two preference flags, each false when never written. If either is
        // false, none of the switch runs and the host is asked to enable the required settings.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        boolean is_permission_granted = sharedPreferences.getBoolean("is_permission_granted", false);
        boolean is_gps_enabled = sharedPreferences.getBoolean("is_gps_enable", false);
        if (is_permission_granted && is_gps_enabled) {
            switch (v.getId()) {
                case R.id.rl_selection_city_name:
                    // While the spinners are still loading the dialogs are null, so taps on these
                    // rows do nothing.
                    if (spinnerDialog_city_name != null) {
                        spinnerDialog_city_name.showSpinerDialog();
                    }
                    break;
                case R.id.rl_selection_food_name:
                    if (spinnerDialog_food_name != null) {
                        spinnerDialog_food_name.showSpinerDialog();
                    }
                    break;
                case R.id.rl_selection_restaurant_name:
                    if (spinnerDialog_restaurant_name != null) {
                        // The label view is looked up again from fragment_view before the dialog
                        // opens, so the spinner callback and the search button both read this
                        // view.
                        tv_restaurant_name = (TextView) fragment_view.findViewById(R.id.tv_restaurant_name);
                        spinnerDialog_restaurant_name.showSpinerDialog();
                    }
                    break;

                case R.id.btn_search_restaurant_name:
                    if (!tv_restaurant_name.equals("Restaurant Name")) {
                        Log.d("check_data_api", "User ID: " + user_id);

                        // The label still holding its placeholder text means that no restaurant
                        // has been picked yet.
                        String restaurant_name = tv_restaurant_name.getText().toString();
                        if (!restaurant_name.equals("Restaurant Name")) {
                            // The term is read from the list at the stored position. It matches
                            // the label because the spinner callback set both from the same entry.
                            runAPISearchRestaurantByName(restaurants_menus_list.get(selected_restaurant_position).getRestaurant_deals()
                                    , user_id);
                        } else {
                            HelperAlertDialogMessage.showAlertMessage(getActivity(), "Please enter Restaurant Name");
                        }
                    } else {
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), "Please Enter Restaurant Name");
                    }
                    break;
                case R.id.btn_search_restaurant:
                    if (!tv_food_name.equals("Food Name") && !tv_city_name.equals("City Name")) {

                        Log.d("check_data_api", "User ID: " + user_id);

                        // Both labels are read as text and compared with their placeholders; a
                        // search is sent only when a city and a category have both been picked.
                        String food_name = tv_food_name.getText().toString();
                        String city_name = tv_city_name.getText().toString();

                        if (!food_name.equals("Food Name") && !city_name.equals("City Name")) {

                            // The category's menu id is sent as the keyword, and the state is
                            // always "1", the same state id the cities were loaded for.
                            runAPISearchRestaurant(food_menus_list.get(selected_food_position).getMain_menu_id()
                                    , cities_list.get(selected_city_position).getCity_id(), "1", user_id);
                        } else {
                            HelperAlertDialogMessage.showAlertMessage(getActivity(), "Please enter both city name and food category");
                        }
                    } else {
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), "Please Enter All Fields");
                    }
                    break;
            }
        } else {
            // The listener must have been set through setOnEnableAppRequiredSettings before any
            // tap can reach this branch.
            enable_app_settings_listener.enableAppRequiredSettings();
        }
    }

    @Override
    public void clickPositiveDialogButton(String tag) {
        // The tag is the one the failing request's error listener passed to
        // showAlertMessageWithTwoButtons, so each case repeats that same request.
        switch (tag) {
            case "dialog_states":
                // Repeats the onCreateView start-up logic, including the security provider update
                // on API level 19, and restarts the whole loading chain.
                if (Build.VERSION.SDK_INT == 19) {
                    Log.d("user_id---if", user_id);

                    try {
                        ProviderInstaller.installIfNeeded(getContext());
                        runAPILoadStates(user_id);

                    } catch (Exception e) {
                        Log.e("EXCEPTIONNN", e.getMessage() + " ");
                    }
                } else {
                    Log.d("user_id---else", user_id);
                    runAPILoadStates(user_id);
                }
                break;
            case "dialog_state_city":
                // A retry of cities also continues the chain, because a successful cities response
                // starts the food-categories request. Restaurant names are not requested again
                // here.
                runAPILoadCitiesName("1");
                break;
            case "dialog_food_menus":
                runAPILoadFoodCategories();
                break;
            case "dialog_restaurant_menus":
                // Only the restaurant-name list is refetched; its success closes both loading
                // dialogs.
                runAPILoadRestaurantName();
                break;
            case "dialog_search_restaurant":
                // The retry rebuilds its arguments from the current spinner positions rather than
                // reusing those of the failed call.
                runAPISearchRestaurant(food_menus_list.get(selected_food_position).getMain_menu_id(),
                        cities_list.get(selected_city_position).getCity_id(), "1", user_id);
                break;
            case "dialog_search_restaurant_by_name":
                runAPISearchRestaurantByName(restaurants_menus_list.get(selected_restaurant_position).getRestaurant_deals(), user_id);
                break;
        }
    }

    @Override
    public void clickNegativeDialogButton(String tag) {
        // Every tag leads here. ACTION_MAIN with CATEGORY_HOME opens the device home screen, which
        // sends the app to the background without finishing any of its activities.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void initializations() {
        // Binds every view from fragment_view; onCreateView calls this right after inflating, so
        // all later code can use the fields.
        rl_search_restaurant = (RelativeLayout) fragment_view.findViewById(R.id.rl_search_restaurant);
        rl_selection_city_name = (RelativeLayout) fragment_view.findViewById(R.id.rl_selection_city_name);
        rl_selection_food_name = (RelativeLayout) fragment_view.findViewById(R.id.rl_selection_food_name);
        rl_selection_restaurant_name = (RelativeLayout) fragment_view.findViewById(R.id.rl_selection_restaurant_name);
        tv_city_name = (TextView) fragment_view.findViewById(R.id.tv_city_name);
        tv_food_name = (TextView) fragment_view.findViewById(R.id.tv_food_name);
        tv_restaurant_name = (TextView) fragment_view.findViewById(R.id.tv_restaurant_name);
        btn_search_restaurant = (Button) fragment_view.findViewById(R.id.btn_search_restaurant);
        btn_search_restaurant_name = (Button) fragment_view.findViewById(R.id.btn_search_restaurant_name);


        text_city_title= (TextView) fragment_view.findViewById(R.id.text_city_title);
        text_restaurant_title = (TextView) fragment_view.findViewById(R.id.text_restaurant_title);
        text_restaurants_title = (TextView) fragment_view.findViewById(R.id.text_restaurants_title);

        rdLocationBtn = (RadioRealButton) fragment_view.findViewById(R.id.rd_location_search);
        rdRestaurantBtn = (RadioRealButton) fragment_view.findViewById(R.id.rd_restaurant_search);
        groupBtnSearch = (RadioRealButtonGroup) fragment_view.findViewById(R.id.rd_search_group);
        // The fragment itself handles all five clickable views, and onClick tells them apart by
        // view id.
        btn_search_restaurant.setOnClickListener(this);
        btn_search_restaurant_name.setOnClickListener(this);
        rl_selection_city_name.setOnClickListener(this);
        rl_selection_food_name.setOnClickListener(this);
        rl_selection_restaurant_name.setOnClickListener(this);

        // Radio position 0 shows only the restaurant-name row and its button, and position 1 shows
        // only the city and category rows and their button. Any other position changes nothing.
        groupBtnSearch.setOnPositionChangedListener(new RadioRealButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(RadioRealButton button, int currentPosition, int lastPosition) {

                if (currentPosition == 0) {
                    text_city_title.setVisibility(View.GONE);
                    text_restaurant_title.setVisibility(View.GONE);
                    text_restaurants_title.setVisibility(View.VISIBLE);

                    rl_selection_city_name.setVisibility(View.GONE);
                    rl_selection_food_name.setVisibility(View.GONE);
                    rl_selection_restaurant_name.setVisibility(View.VISIBLE);
                    btn_search_restaurant.setVisibility(View.GONE);
                    btn_search_restaurant_name.setVisibility(View.VISIBLE);
                }
                else if (currentPosition == 1) {

                    text_city_title.setVisibility(View.VISIBLE);
                    text_restaurant_title.setVisibility(View.VISIBLE);
                    text_restaurants_title.setVisibility(View.GONE);


                    rl_selection_city_name.setVisibility(View.VISIBLE);
                    rl_selection_food_name.setVisibility(View.VISIBLE);
                    rl_selection_restaurant_name.setVisibility(View.GONE);
                    btn_search_restaurant.setVisibility(View.VISIBLE);
                    btn_search_restaurant_name.setVisibility(View.GONE);

                }
            }
        });

        // The lists start empty so that network responses can append to them. The cache path in
        // onCreateView replaces them with lists read from the database.
        states_list = new ArrayList<>();
        cities_list = new ArrayList<>();
        food_menus_list = new ArrayList<>();
        restaurants_list = new ArrayList<>();
        restaurants_menus_list = new ArrayList<>();
    }

    /**
     * Must be called by the host before the user can tap anything, because onClick calls the
     * listener without a null check.
     */
    public void setOnEnableAppRequiredSettings(OnEnableAppRequiredSettings enable_app_settings_listener) {
        this.enable_app_settings_listener = enable_app_settings_listener;
    }

    /**
     * Starts the loading chain. A successful states response queues both the cities request and
     * the restaurant-names request, and the cities response then queues food categories.
     */
    private void runAPILoadStates(final String user_id) {
        // This loading dialog stays open through the chain. It is closed by any failure, by the
        // food-categories success or by the restaurant-names success, whichever comes first.
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_STATES
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String state_id;
                String state_name;

                try {
                    // Every response is expected to be an object with a status object holding code
                    // and message, plus a data array. Only code "1000" counts as success; any
                    // other code closes the dialog and shows the server's message.
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");

                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();
                        // Each item supplies id and full_name. A missing key throws JSONException
                        // and ends the parse in the catch below.
                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);
                            state_id = jsonObject_inner.getString("id");
                            state_name = jsonObject_inner.getString("full_name");

                            //adding states to array list
                            states_list.add(new State(state_id, state_name));

                            //inserting states to database
                            appDatabase.insertState(state_id, state_name);
                        }
                        // The database is closed before the follow-up requests are queued; each of
                        // them opens its own handle in its response.
                        appDatabase.close();

                        //loading cities against state id, then restaurant names
                        runAPILoadCitiesName("1");
                        runAPILoadRestaurantName();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    // A parse failure only closes the dialog and logs; unlike a network error, it
                    // offers no retry dialog.
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", e.getStackTrace() + "");
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", error.getStackTrace() + "");
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                // The listener is registered before showing the dialog so that "Try Again!"
                // reaches clickPositiveDialogButton.
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                // The empty string is passed as the dialog title, the tag "dialog_states" routes
                // "Try Again!" back to this request, and "Exit" leads to
                // clickNegativeDialogButton.
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_states", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these entries as the POST form body; here the only field is the
                // user id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                return params;
            }
        };

        // With DefaultRetryPolicy and a backoff multiplier of 1.0, the first attempt waits 50,000
        // ms and the single default retry waits 50,000 + 50,000 × 1.0 = 100,000 ms, so a dead
        // connection takes about 150 s to reach the error listener.
        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        // The request goes onto the app's shared Volley queue, and Volley delivers both listeners
        // on the main thread, where the views and spinner dialogs are updated.
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

    /**
     * This request opens no dialog of its own. It runs under the loading dialog opened by
     * runAPILoadStates and leaves that dialog open on success.
     */
    private void runAPILoadCitiesName(final String state_id) {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_CITIES_NAME
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String city_state_id;
                String city_id;
                String city_name;

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");

                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();

                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);

                            // Each city item supplies state_id, id and full_name; a City is built
                            // as (id, state id, name).
                            city_state_id = jsonObject_inner.getString("state_id");
                            city_id = jsonObject_inner.getString("id");
                            city_name = jsonObject_inner.getString("full_name");

                            //adding cities_name to array list
                            cities_list.add(new City(city_id, city_state_id, city_name));

                            //inserting cities_name to database
                            appDatabase.insertStateCity(city_state_id, "Punjab", city_id, city_name);
                        }
                        appDatabase.close();

                        // The spinner is rebuilt from the whole cities_list and replaces any
                        // earlier dialog, so positions always index the list as it is now.
                        ArrayList<String> cities_name_list = new ArrayList<>();
                        for (int i = 0; i < cities_list.size(); i++) {
                            cities_name_list.add(cities_list.get(i).getCity_name());
                        }

                        spinnerDialog_city_name = new SpinnerDialog(getActivity(), cities_name_list,
                                "Select or Search City Name", R.style.DialogAnimations_SmileWindow);
                        spinnerDialog_city_name.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                selected_city_position = position;
                                tv_city_name.setText(cities_list.get(position).getCity_name());
                            }
                        });

                        //loading food categories
                        runAPILoadFoodCategories();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", e.getStackTrace() + "");
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", error.getStackTrace() + "");
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                // The shared loading dialog is closed before the retry dialog appears; a retry of
                // this step does not reopen it.
                HelperAppLoadingDialog.closeLoadingDialog();
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_state_city", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The state id given by the caller is sent as the only form field.
                params.put("state_id", state_id);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

    /**
     * Runs alongside the cities and categories requests. It adds its own progress dialog and, on
     * every outcome, closes both that dialog and the shared loading dialog.
     */
    private void runAPILoadRestaurantName() {
        HelperProgressDialog.showDialog(getContext(), "", "Please Wait...");

        // There is no getParams override, so this POST carries no form fields.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_FOOD_RESTAURANT
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String restaurant_id;
                String restaurant_name;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject status_json_object = jsonObject.getJSONObject("status");

                    Log.d("---morgan------", status_json_object.toString());

                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {

                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();

                        JSONArray data_json_array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);

                            Log.d("---morgan------inner", jsonObject_inner.toString());

                            // Each item supplies id and full_name, which are passed to
                            // Restaurant(id, name) and to insertRestaurantNames in that order.
                            restaurant_id = jsonObject_inner.getString("id");
                            restaurant_name = jsonObject_inner.getString("full_name");
                            Log.d("---morgan------red_id", restaurant_id);
                            Log.d("---morgan------res_name", restaurant_name);

                            //adding restaurant names to array list
                            restaurants_menus_list.add(new Restaurant(restaurant_id, restaurant_name));

                            //inserting restaurant names to database
                            appDatabase.insertRestaurantNames(restaurant_id, restaurant_name);
                        }
                        appDatabase.close();

                        // The spinner labels come from getRestaurant_deals() of each entry, in
                        // list order, so a spinner position indexes restaurants_menus_list
                        // directly.
                        ArrayList<String> restaurant_name_list = new ArrayList<>();
                        for (int i = 0; i < restaurants_menus_list.size(); i++) {
                            restaurant_name_list.add(restaurants_menus_list.get(i).getRestaurant_deals());
                        }

                        spinnerDialog_restaurant_name = new SpinnerDialog(getActivity(), restaurant_name_list,
                                "Select or Search Restaurant", R.style.DialogAnimations_SmileWindow);
                        spinnerDialog_restaurant_name.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                selected_restaurant_position = position;
                                tv_restaurant_name.setText(restaurants_menus_list.get(position).getRestaurant_deals());
                                selected_restaurant_id = restaurants_menus_list.get(position).getRestaurant_name();
                            }
                        });
                        // Both this success path and the food-categories success path close the
                        // loading dialog from runAPILoadStates, so whichever of them finishes
                        // first dismisses it.
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperProgressDialog.closeDialog();
                    } else {
                        HelperProgressDialog.closeDialog();
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    HelperProgressDialog.closeDialog();
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                // Both dialogs are closed before the retry dialog tagged "dialog_restaurant_menus"
                // appears.
                HelperAppLoadingDialog.closeLoadingDialog();
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_restaurant_menus", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
            }
        });

        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

    /**
     * Last link of the chain, started only by a successful cities response or by a retry; like the
     * restaurant-name request it sends no form fields.
     */
    private void runAPILoadFoodCategories() {
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_FOOD_CATEGORIES
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String food_id;
                String food_name;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject status_json_object = jsonObject.getJSONObject("status");

                    Log.d("---morgan------", status_json_object.toString());

                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {

                        AppDatabase appDatabase = new AppDatabase(getActivity());
                        appDatabase.open();

                        JSONArray data_json_array = jsonObject.getJSONArray("data");

                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);

                            Log.d("---morgan------inner", jsonObject_inner.toString());

                            // Each item supplies id and full_name, stored as the main menu id and
                            // main menu name.
                            food_id = jsonObject_inner.getString("id");
                            food_name = jsonObject_inner.getString("full_name");

                            Log.d("---morgan------food_id", food_id);
                            Log.d("---morgan------foodname", food_name);

                            //adding food menus to array list
                            food_menus_list.add(new FoodMenu(food_id, food_name));
                            //inserting food menus to database
                            appDatabase.insertFoodMenus(food_id, food_name);
                        }
                        appDatabase.close();

                        // Category labels are built in list order, so the position of a pick is
                        // the index that runAPISearchRestaurant reads.
                        ArrayList<String> food_menu_name_list = new ArrayList<>();
                        for (int i = 0; i < food_menus_list.size(); i++) {
                            food_menu_name_list.add(food_menus_list.get(i).getMain_menu_name());
                        }

                        spinnerDialog_food_name = new SpinnerDialog(getActivity(), food_menu_name_list,
                                "Select or Search Category", R.style.DialogAnimations_SmileWindow);
                        spinnerDialog_food_name.bindOnSpinerListener(new OnSpinerItemClick() {
                            @Override
                            public void onClick(String item, int position) {
                                selected_food_position = position;
                                tv_food_name.setText(food_menus_list.get(position).getMain_menu_name());
                                selected_menu_id = food_menus_list.get(position).getMain_menu_id();
                            }
                        });
                        // Closing the loading dialog here ends the visible loading state of the
                        // chain on success.
                        HelperAppLoadingDialog.closeLoadingDialog();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                HelperAppLoadingDialog.closeLoadingDialog();
                HelperAppLoadingDialog.closeLoadingDialog();
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                // A retry with the tag "dialog_food_menus" requests only the categories again.
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_food_menus", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
            }
        });

        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

    /**
     * Both callers pass a food-menu id as the first parameter, which is sent as the keyword; the
     * state is passed in as "1" by both callers.
     */
    private void runAPISearchRestaurant(final String    food_name,
                                        final String    city_id,
                                        final String    state_id,
                                        final String    user_id    ) {
        // This loading dialog is closed on every path below: after results, with no results, on a
        // non-success code, on a parse error and on a network error.
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_SEARCH_RESTAURANT
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String bookmarked, address, phone, picture, opening_time, closing_time, lat, lng, is_featured;
                String _id, rating, rating_count, min_price;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("----response----", response.toString());
                    Log.d("----jsonObject----", jsonObject.toString());

                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");
                        Log.d("---morgan------array", data_json_array.toString());

                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);

                            Log.d("---morgan------iinner", jsonObject_inner.toString());

                            // Each result item holds bookmarked, a restaurant object, a rating
                            // object and a price object. Any missing key throws JSONException and
                            // ends the whole parse in the catch below.
                            bookmarked = jsonObject_inner.getString("bookmarked");

                            JSONObject restaurant_json_object = jsonObject_inner.getJSONObject("restaurant");

                            _id = restaurant_json_object.getString("id");
                            String name = restaurant_json_object.getString("full_name");
                            address = restaurant_json_object.getString("address");
                            picture = restaurant_json_object.getString("picture");
                            phone = restaurant_json_object.getString("phone");
                            address = restaurant_json_object.getString("address");
                            opening_time = restaurant_json_object.getString("opening_time");
                            closing_time = restaurant_json_object.getString("closing_time");
                            // A JSON null for lat or long becomes an empty string, which fails the
                            // length check below and leaves the distance as "N/A".
                            lat = restaurant_json_object.isNull("lat") ? "" : restaurant_json_object.getString("lat");
                            lng = restaurant_json_object.isNull("long") ? "" : restaurant_json_object.getString("long");
                            is_featured = restaurant_json_object.getString("is_featured");

                            JSONObject rating_json_object = jsonObject_inner.getJSONObject("rating");
                            rating = rating_json_object.getString("rating");
                            rating_count = rating_json_object.getString("rating_count");

                            JSONObject price_json_object = jsonObject_inner.getJSONObject("price");
                            min_price = price_json_object.getString("min");

                            //now getting user shared location
                            SharedPreferences preferences = getActivity().getSharedPreferences(
                                    "app_shared_preference", Context.MODE_PRIVATE);
                            String user_lat = preferences.getString("user_latitude", "");
                            String user_lng = preferences.getString("user_longitude", "");

                            float distance_meters;
                            float distance_km;
                            String distance_text = "N/A";
                            // A distance is computed only when all four coordinate strings are
                            // longer than one character; otherwise the text stays "N/A".
                            if (lat.length()>1 && lng.length()>1 && user_lat.length()>1 && user_lng.length()>1) {
                                Location user_location = new Location("");
                                user_location.setLatitude(Double.parseDouble(user_lat));
                                user_location.setLongitude(Double.parseDouble(user_lng));


                                Location restaurant_location = new Location("");
                                restaurant_location.setLatitude(Double.parseDouble(lat));
                                restaurant_location.setLongitude(Double.parseDouble(lng));

                                Log.d("distance", "LAT: "+lat+"    LAN"+lng);
                                // Location.distanceTo returns the distance in metres between the
                                // two points.
                                distance_meters = user_location.distanceTo(restaurant_location);
                                Log.d("distance", "Meter: "+distance_meters);
                                distance_km = distance_meters / 1000;
                                Log.d("distance", "km: "+distance_km);

                                // For 2 km or more, 2 is added before formatting: 3,400 m gives
                                // 3.4 km, which becomes 5.4 and is shown as "5.4 km". Below 2 km,
                                // 1,234 m is shown as "1.2 km". The default locale may use a comma
                                // as the decimal separator.
                                if (distance_km >= 2) {
                                    distance_km = distance_km + 2;
                                    distance_text = String.format(Locale.getDefault(), "%.1f", distance_km) + " km";
                                } else {
                                    distance_text = String.format(Locale.getDefault(), "%.1f", distance_km) + " km";
                                }
                            }
                            Log.d("check_data_api", "Restaurant ID: " + _id);
                            // The Restaurant gets the picked category id, the computed distance
                            // text, the fixed text "Free", the address in two argument slots, and
                            // the raw coordinate strings.
                            restaurants_list.add(new Restaurant(_id, selected_menu_id, name, address, picture
                                    , rating_count, rating, min_price, distance_text, "Free", phone
                                    , address, opening_time, closing_time, lat, lng, bookmarked, is_featured));
                        }

                        // The next screen opens only when the response had at least one item.
                        // commit writes the flag synchronously, so it is stored before
                        // RestaurantListsScreen starts.
                        if (data_json_array.length() > 0) {
                            //set is from drawer screen flag false
                            SharedPreferences preferences = getActivity().getSharedPreferences(
                                    "app_shared_preference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor preferences_editor = preferences.edit();
                            preferences_editor.putBoolean("is_from_drawer_screen", false);
                            preferences_editor.commit();

                            Intent intent = new Intent(getActivity(), RestaurantListsScreen.class);
                            // The whole accumulated list goes into the intent, and the host
                            // activity is finished, so Back does not return to this screen.
                            intent.putExtra("restaurants_list", restaurants_list);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // An empty data array with a success code shows this alert and leaves
                            // the user on the search form.
                            HelperAlertDialogMessage.showAlertMessage(getActivity(), "No Restaurant Available");
                        }
                        HelperAppLoadingDialog.closeLoadingDialog();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", e.getStackTrace() + "");
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", error.getStackTrace() + "");
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                HelperAppLoadingDialog.closeLoadingDialog();
                // Closing the progress dialog as well covers the case where a restaurant-names
                // request is still showing it.
                HelperProgressDialog.closeDialog();
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_search_restaurant", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // keyword holds the category id, city the picked city id, state "1", and
                // customer_id the stored user id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", food_name);
                params.put("city", city_id);
                params.put("state", state_id);
                params.put("customer_id", user_id);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

    /**
     * Parses results exactly as runAPISearchRestaurant does and differs only in its endpoint, its
     * form fields and its retry tag; any change to the result format must be made in both.
     */
    private void runAPISearchRestaurantByName(final String restaurant,
                                              final String user_id       ) {
        // This loading dialog is closed on every outcome, as in the category search.
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_SEARCH_RESTAURANT_BY_NAME
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String bookmarked, address, phone, picture, opening_time, closing_time, lat, lng, is_featured;
                String _id, rating, rating_count, min_price;
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.d("----response----", response.toString());
                    Log.d("----jsonObject----", jsonObject.toString());

                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    String code = status_json_object.getString("code");

                    if (code.equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");
                        Log.d("---morgan------array", data_json_array.toString());

                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject jsonObject_inner = data_json_array.getJSONObject(i);

                            Log.d("---morgan------iinner", jsonObject_inner.toString());

                            // The item shape is the same as in the category search: bookmarked,
                            // restaurant, rating and price, with a missing key ending the parse.
                            bookmarked = jsonObject_inner.getString("bookmarked");

                            JSONObject restaurant_json_object = jsonObject_inner.getJSONObject("restaurant");

                            _id = restaurant_json_object.getString("id");
                            String name = restaurant_json_object.getString("full_name");
                            address = restaurant_json_object.getString("address");
                            picture = restaurant_json_object.getString("picture");
                            phone = restaurant_json_object.getString("phone");
                            address = restaurant_json_object.getString("address");
                            opening_time = restaurant_json_object.getString("opening_time");
                            closing_time = restaurant_json_object.getString("closing_time");
                            lat = restaurant_json_object.isNull("lat") ? "" : restaurant_json_object.getString("lat");
                            lng = restaurant_json_object.isNull("long") ? "" : restaurant_json_object.getString("long");
                            is_featured = restaurant_json_object.getString("is_featured");

                            JSONObject rating_json_object = jsonObject_inner.getJSONObject("rating");
                            rating = rating_json_object.getString("rating");
                            rating_count = rating_json_object.getString("rating_count");

                            JSONObject price_json_object = jsonObject_inner.getJSONObject("price");
                            min_price = price_json_object.getString("min");

                            //now getting user shared location
                            SharedPreferences preferences = getActivity().getSharedPreferences(
                                    "app_shared_preference", Context.MODE_PRIVATE);
                            String user_lat = preferences.getString("user_latitude", "");
                            String user_lng = preferences.getString("user_longitude", "");

                            float distance_meters;
                            float distance_km;
                            String distance_text = "N/A";
                            // The same four-string length check applies; any coordinate string of
                            // one character or less gives "N/A".
                            if (lat.length() > 1 && lng.length() > 1 && user_lat.length() > 1 && user_lng.length() > 1) {
                                Location user_location = new Location("");
                                user_location.setLatitude(Double.parseDouble(user_lat));
                                user_location.setLongitude(Double.parseDouble(user_lng));


                                Location restaurant_location = new Location("");
                                restaurant_location.setLatitude(Double.parseDouble(lat));
                                restaurant_location.setLongitude(Double.parseDouble(lng));

                                Log.d("distance", "LAT: " + lat + "    LAN" + lng);
                                distance_meters = user_location.distanceTo(restaurant_location);
                                Log.d("distance", "Meter: " + distance_meters);
                                distance_km = distance_meters / 1000;
                                Log.d("distance", "km: " + distance_km);

                                // At exactly 2,000 m the distance is 2.0 km, so 2 is added and the
                                // text is "4.0 km", while 1,999 m stays at "2.0 km".
                                if (distance_km >= 2) {
                                    distance_km = distance_km + 2;
                                    distance_text = String.format(Locale.getDefault(), "%.1f", distance_km) + " km";
                                } else {
                                    distance_text = String.format(Locale.getDefault(), "%.1f", distance_km) + " km";
                                }
                            }
                            Log.d("check_data_api", "Restaurant ID: " + _id);

                            // selected_menu_id here holds whatever an earlier category pick
                            // stored, or null if no category was ever picked.
                            restaurants_list.add(new Restaurant(_id, selected_menu_id, name, address, picture
                                    , rating_count, rating, min_price, distance_text, "Free", phone
                                    , address, opening_time, closing_time, lat, lng, bookmarked, is_featured));
                        }

                        // As in the category search, the flag is committed before the list screen
                        // starts and this host activity finishes.
                        if (data_json_array.length() > 0) {
                            //set is from drawer screen flag false
                            SharedPreferences preferences = getActivity().getSharedPreferences(
                                    "app_shared_preference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor preferences_editor = preferences.edit();
                            preferences_editor.putBoolean("is_from_drawer_screen", false);
                            preferences_editor.commit();

                            Intent intent = new Intent(getActivity(), RestaurantListsScreen.class);
                            intent.putExtra("restaurants_list", restaurants_list);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            HelperAlertDialogMessage.showAlertMessage(getActivity(), "No Restaurant Available");
                        }
                        HelperAppLoadingDialog.closeLoadingDialog();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        String message = status_json_object.getString("message");
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), message);
                    }
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api", e.getStackTrace() + "");
                    Log.d("check_api", "JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api", error.getStackTrace() + "");
                Log.d("check_api", "JSON Error");
                Log.d("check_api", String.valueOf(error.getMessage()));
                HelperAppLoadingDialog.closeLoadingDialog();
                HelperProgressDialog.closeDialog();
                // The tag "dialog_search_restaurant_by_name" makes a retry read the term again
                // from the current spinner position.
                HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(HomeScreen.this);
                HelperAlertDialogMessage.showAlertMessageWithTwoButtons(getActivity(), "dialog_search_restaurant_by_name", "",
                        "No Internet Connection Available!",
                        "Try Again!", "Exit");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only the picked restaurant label and the stored user id are sent as form fields.
                Map<String, String> params = new HashMap<String, String>();
                params.put("restaurant_name", restaurant);
                params.put("customer_id", user_id);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 50000;
        request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1.0f));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(request);
    }

}
