/*
 * Builds a detail page from a Restaurant passed in the launching intent. It then fetches that
 * restaurant's menus and loved dishes with two chained Volley POST requests, filling the lists
 * behind the horizontal menu strip, the dish list and the loved-dish strip. Tapping a main menu
 * filters the dishes already loaded by menu id, without asking the server again. The restaurant
 * list and the selected restaurant are handed on in the extras of each screen it opens. Adding a
 * review checks the stored login flag, collects a rating and a comment in a dialog and posts them.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.LovedDishesAdapter;
import com.dradetro.pakguidesapp.adapters.MenuMainAdapter;
import com.dradetro.pakguidesapp.adapters.MenuSubAdapter;
import com.dradetro.pakguidesapp.interfaces.OnClickMainMenu;
import com.dradetro.pakguidesapp.interfaces.OnClickTwoButtonsAlertDialog;
import com.dradetro.pakguidesapp.models.FoodMenu;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one restaurant with its menus, each menu's dishes and its loved dishes, and lets a
 * logged-in user add a review.
 */
public class RestaurantDetailScreen extends AppCompatActivity implements OnClickMainMenu, View.OnClickListener,
        OnClickTwoButtonsAlertDialog {

    //Data Variables
    private ArrayList<Restaurant> restaurants_list;
    /**
     * Read from the intent and must be non-null, since onCreate reads its id right away.
     */
    private Restaurant restaurant_detail;
    /**
     * clickMainMenu resolves positions from the menu adapter in this list, so the two share order;
     * it is only appended to, once per instance.
     */
    private ArrayList<FoodMenu> main_menus_list = new ArrayList<>();
    /**
     * Holds the dishes of every menu, each tagged with its menu id and name; clickMainMenu filters
     * them per menu.
     */
    private ArrayList<FoodMenu> sub_menus_list = new ArrayList<>();
    /**
     * Filled by the loved-dishes request, which only runs after the menus loaded successfully.
     */
    private ArrayList<FoodMenu> loved_dishes_list = new ArrayList<>();

    //Widgets
    private RecyclerView rv_main_menus;
    private RecyclerView rv_loved_dishes;
    /**
     * Shows only the dishes of the last main menu selected.
     */
    private ListView lv_sub_menus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail_screen);

        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; the list is only passed on to other screens and
        // is not read here.
        restaurants_list = (ArrayList<Restaurant>) intent.getSerializableExtra("restaurants_list");
        restaurant_detail = (Restaurant) intent.getSerializableExtra("restaurants_selected");

        // Views are set up first, because showRestaurantDetail and the request callbacks write
        // into them.
        initializations();
        showRestaurantDetail();
        runAPILoadRestaurantMenus(restaurant_detail.getRestaurant_id());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow enabled in initializations, and it behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            showPreviousScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through showPreviousScreen; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPreviousScreen();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the info screen with the same two extras and finishes, so this screen does not
            // stay beneath it.
            case R.id.btn_reviews_info:
                Intent intent = new Intent(this, RestaurantInfoScreen.class);
                intent.putExtra("restaurants_list", restaurants_list);
                intent.putExtra("restaurants_selected", restaurant_detail);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_add_review:
                // Login state and user id are read by literal key from the "app_shared_preference"
                // file; the id falls back to "0" only when the flag is set without an id.
                SharedPreferences preferences = getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
                if (preferences.getBoolean("is_user_login", false)) {
                    showAddReviewDialog(preferences.getString("user_id", "0"));
                } else {
                    HelperAlertDialogMessage.setOnClickTwoButtonAlertDialogListener(this);
                    HelperAlertDialogMessage.showAlertMessageWithTwoButtons(this, Constants.DIALOG_NAME_LOGIN_SIGN_UP_REQUIRED, "",
                            "Please login first to add a review.", "Login", "Cancel");
                }
                break;
        }
    }

    @Override
    public void clickPositiveDialogButton(String alert_tag) {
        // Only the login-required dialog has a positive action here.
        if (alert_tag.equals(Constants.DIALOG_NAME_LOGIN_SIGN_UP_REQUIRED)) {
            Intent intent = new Intent(this, AuthenticationScreen.class);
            // The flag and both extras go to the authentication screen, and this screen finishes.
            intent.putExtra("is_adding_reveiw_in_process", true);
            intent.putExtra("restaurants_list", restaurants_list);
            intent.putExtra("restaurants_selected", restaurant_detail);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void clickNegativeDialogButton(String alert_tag) {
    }

    /**
     * Lists the dishes of the tapped main menu.
     */
    @Override
    public void clickMainMenu(int position) {
        // Suppose the menus have ids "5" and "7" and the dishes are tagged "5", "5", "7": tapping
        // position 1 reads id "7" and lists only the third dish.
        String main_menu_id = main_menus_list.get(position).getMain_menu_id();
        ArrayList<FoodMenu> dishes_list = new ArrayList<>();
        for (FoodMenu dish : sub_menus_list) {
            if (dish.getMain_menu_id().equals(main_menu_id)) {
                dishes_list.add(dish);
            }
        }
        // A new adapter on each tap; a menu with no matching dishes shows an empty list.
        lv_sub_menus.setAdapter(new MenuSubAdapter(this, dishes_list));
    }

    private void initializations() {
        Toolbar toolbar_restaurant_detail = (Toolbar) findViewById(R.id.toolbar_restaurant_detail);
        setSupportActionBar(toolbar_restaurant_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The Up arrow is delivered as android.R.id.home to onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        rv_main_menus = (RecyclerView) findViewById(R.id.rv_main_menus);
        rv_loved_dishes = (RecyclerView) findViewById(R.id.rv_loved_dishes);
        lv_sub_menus = (ListView) findViewById(R.id.lv_sub_menus);
        // Both strips scroll horizontally and are not reversed.
        rv_main_menus.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_loved_dishes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.btn_reviews_info).setOnClickListener(this);
        findViewById(R.id.btn_add_review).setOnClickListener(this);
    }

    /**
     * Fills the header once from restaurant_detail. The rating text must parse as a float, such as
     * "4.5", or parseFloat throws and onCreate fails.
     */
    private void showRestaurantDetail() {
        // The image URL is IMAGES_URL followed by the picture name; the sample picture shows while
        // loading and when loading fails.
        Picasso.with(this)
                .load(Constants.IMAGES_URL + restaurant_detail.getRestaurant_pic_name())
                .placeholder(R.drawable.sample_display_pizza_pic)
                .error(R.drawable.sample_display_pizza_pic)
                .into((ImageView) findViewById(R.id.iv_restaurant_pic));
        ((TextView) findViewById(R.id.tv_restaurant_name)).setText(restaurant_detail.getRestaurant_name());
        ((MaterialRatingBar) findViewById(R.id.rating_bar_restaurant)).setRating(
                Float.parseFloat(restaurant_detail.getRestaurant_current_rating()));
        ((TextView) findViewById(R.id.tv_total_reviews)).setText(restaurant_detail.getRestaurant_total_reviews() + " Reviews");
        ((TextView) findViewById(R.id.tv_address)).setText(restaurant_detail.getRestaurant_address());
        ((TextView) findViewById(R.id.tv_min_order)).setText("Min. Order Rs." + restaurant_detail.getRestaurant_min_order_price());
        ((TextView) findViewById(R.id.tv_distance)).setText("Distance: " + restaurant_detail.getRestaurant_distance());
        ((TextView) findViewById(R.id.tv_delivery)).setText("Delivery: " + restaurant_detail.getRestaurant_delivery());
        ((TextView) findViewById(R.id.tv_timing)).setText(restaurant_detail.getRestaurant_opening_time() + " - "
                + restaurant_detail.getRestaurant_closing_time());
        ((TextView) findViewById(R.id.tv_phone)).setText(restaurant_detail.getRestaurant_phone());
    }

    /**
     * Back and Up return to the drawer screen beneath when it opened this one, otherwise to a new
     * list of the same restaurants.
     */
    private void showPreviousScreen() {
        // A missing "is_from_drawer_screen" flag counts as false, so a new list screen is started.
        SharedPreferences preferences = getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("is_from_drawer_screen", false)) {
            Intent intent = new Intent(this, RestaurantListsScreen.class);
            intent.putExtra("restaurants_list", restaurants_list);
            startActivity(intent);
        }
        // finish in both cases; with the flag set, Back lands on whatever activity lies beneath.
        finish();
    }

    private void showAddReviewDialog(final String customer_id) {
        // Built from a layout resource, so the dialog is driven by the layout's own buttons rather
        // than by dialog buttons.
        final AlertDialog alert_dialog = new AlertDialog.Builder(this).setView(R.layout.dialog_add_review).create();
        // show() comes before findViewById because the dialog's content is installed only when it
        // is first shown; looked up earlier, the views would be null.
        alert_dialog.show();
        final MaterialRatingBar rating_bar_review = (MaterialRatingBar) alert_dialog.findViewById(R.id.rating_bar_review);
        final EditText et_review_comment = (EditText) alert_dialog.findViewById(R.id.et_review_comment);
        alert_dialog.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = et_review_comment.getText().toString().trim();
                // Checks run in order, rating first and then comment, and the dialog stays open
                // until both pass. A comment of only spaces counts as empty after trim.
                if (rating_bar_review.getRating() <= 0) {
                    HelperToastMessage.showMessageToast(RestaurantDetailScreen.this, "Please give a rating.");
                } else if (comment.length() == 0) {
                    HelperToastMessage.showMessageToast(RestaurantDetailScreen.this, "Please write your review.");
                } else {
                    alert_dialog.dismiss();
                    // The rating is sent as a whole number. %.0f with Locale.US rounds half up, so
                    // 3.5 becomes "4" and 4.0 becomes "4", always in ASCII digits whatever the
                    // device locale.
                    runAPIAddReview(customer_id, restaurant_detail.getRestaurant_id(),
                            String.format(Locale.US, "%.0f", rating_bar_review.getRating()), comment);
                }
            }
        });
        alert_dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_dialog.dismiss();
            }
        });
    }

    /**
     * Loads the main menus with their dishes, then the loved dishes, one loading dialog at a time.
     */
    private void runAPILoadRestaurantMenus(final String restaurant_id) {
        // Closed on every outcome: success, another status code, bad JSON or a network error.
        HelperAppLoadingDialog.showAppLoadingDialog(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_RESTAURANT_MENU,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The response is expected to hold a "status" object with "code" and "message"
                    // and, on success, a "data" array of menus, each with "id", "full_name" and a
                    // "dishes" array.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    // Only the code "1000" counts as success; any other code shows the server's
                    // message.
                    if (status_json_object.getString("code").equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject menu_json_object = data_json_array.getJSONObject(i);
                            String main_menu_id = menu_json_object.getString("id");
                            String main_menu_name = menu_json_object.getString("full_name");
                            main_menus_list.add(new FoodMenu(main_menu_id, main_menu_name));
                            JSONArray dishes_json_array = menu_json_object.getJSONArray("dishes");
                            for (int j = 0; j < dishes_json_array.length(); j++) {
                                JSONObject dish = dishes_json_array.getJSONObject(j);
                                // Each dish copies its menu's id and name, which is how
                                // clickMainMenu finds it later. The fields "id", "full_name",
                                // "price", "detail" and "picture" must all be present, or the
                                // whole parse stops.
                                sub_menus_list.add(new FoodMenu(main_menu_id, dish.getString("id"), main_menu_name,
                                        dish.getString("full_name"), dish.getString("price"), dish.getString("detail"),
                                        dish.getString("picture")));
                            }
                        }
                        MenuMainAdapter menu_main_adapter = new MenuMainAdapter(RestaurantDetailScreen.this, main_menus_list);
                        menu_main_adapter.setOnClickMainMenu(RestaurantDetailScreen.this);
                        rv_main_menus.setAdapter(menu_main_adapter);
                        // Preselects the first menu so its dishes show without a tap; this is
                        // skipped when the restaurant has no menus.
                        if (main_menus_list.size() > 0) {
                            clickMainMenu(0);
                        }
                        // Closed before the second request opens its own dialog, so only one
                        // dialog is up at a time; loved dishes are requested only after a
                        // successful menu load.
                        HelperAppLoadingDialog.closeLoadingDialog();
                        runAPILoadLovedDishes(restaurant_id);
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(RestaurantDetailScreen.this, status_json_object.getString("message"));
                    }
                } catch (JSONException e) {
                    // A missing field ends the parse here with the dialog closed, the lists partly
                    // filled and no adapter set.
                    HelperAppLoadingDialog.closeLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or timeout the dialog closes and the screen keeps only its
                // header.
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields in the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", restaurant_id);
                return params;
            }
        };
        // 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(this).addRequest(request);
    }

    private void runAPILoadLovedDishes(final String restaurant_id) {
        HelperAppLoadingDialog.showAppLoadingDialog(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_RESTAURANT_SPECIAL_MENU,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject status_json_object = jsonObject.getJSONObject("status");
                    if (status_json_object.getString("code").equals("1000")) {
                        JSONArray data_json_array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data_json_array.length(); i++) {
                            JSONObject dish = data_json_array.getJSONObject(i);
                            // Each entry needs "full_name", "detail" and "price", which fill the
                            // three-argument FoodMenu.
                            loved_dishes_list.add(new FoodMenu(dish.getString("full_name"), dish.getString("detail"),
                                    dish.getString("price")));
                        }
                        // Set only after the whole array has parsed.
                        rv_loved_dishes.setAdapter(new LovedDishesAdapter(RestaurantDetailScreen.this, loved_dishes_list));
                        HelperAppLoadingDialog.closeLoadingDialog();
                    } else {
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(RestaurantDetailScreen.this, status_json_object.getString("message"));
                    }
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here leaves the menus in place and the loved-dish strip empty.
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", restaurant_id);
                return params;
            }
        };
        // Same timeout and retries as the menu request.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(this).addRequest(request);
    }

    private void runAPIAddReview(final String customer_id, final String restaurant_id, final String rating, final String body) {
        HelperAppLoadingDialog.showAppLoadingDialog(this);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.API_NAME_ADD_REVIEWS,
                new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the status message is read, so success and failure are both reported
                    // through the same alert.
                    JSONObject status_json_object = new JSONObject(response).getJSONObject("status");
                    HelperAppLoadingDialog.closeLoadingDialog();
                    HelperAlertDialogMessage.showAlertMessage(RestaurantDetailScreen.this, status_json_object.getString("message"));
                } catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed send only closes the dialog, and the review dialog is already gone, so
                // the typed review is lost.
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // rating is the rounded whole-number string and body is the trimmed comment.
                Map<String, String> params = new HashMap<>();
                params.put("customer_id", customer_id);
                params.put("restaurant_id", restaurant_id);
                params.put("rating", rating);
                params.put("body", body);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(this).addRequest(request);
    }
}
