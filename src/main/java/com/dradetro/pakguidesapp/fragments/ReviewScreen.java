/*
 * Shows a restaurant's average rating and its list of reviews loaded from a server, and lets a
 * logged-in user like or dislike other users' reviews. onCreateView reads the user's id, name and
 * login flag from "app_shared_preference", fills the rating from the "restaurants_selected_bundle"
 * Restaurant and posts the load request. The adapter calls like_dislikeReview; an accepted vote
 * posts a second request, and its success reloads the whole list and scrolls back to the item
 * voted on through selected_position. Both requests go through a shared Volley queue and show a
 * loading dialog that the success, failure-code, parse-error and network-error paths each close.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.dradetro.pakguidesapp.adapters.ReviewListAdapter;
import com.dradetro.pakguidesapp.interfaces.OnLikeDislikeReviewRecycler;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.models.Reviews;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with each new ReviewListAdapter as its like/dislike listener.
 */
public class ReviewScreen extends Fragment implements OnLikeDislikeReviewRecycler {

    private View fragment_view;

    private RecyclerView rv_reviews_list;
    /**
     * Reused across reloads: cleared and refilled on each successful load, then handed to a fresh
     * adapter.
     */
    private ArrayList<Reviews> reviews_list;

    private TextView tv_current_ratings,tv_total_ratings,tv_no_message;
    private MaterialRatingBar rating_bar_restaurant;

    private Restaurant restaurant_detail;

    // user login info
    private boolean is_user_logged_in;
    /**
     * Read from preferences with "0" as the default, so a missing id is still sent as "0" in
     * customer_id.
     */
    private String user_id;
    /**
     * Compared with each review's author name to block votes on the user's own reviews.
     */
    private String user_name;
    /**
     * Index of the last review the user tried to vote on, 0 until then; each reload scrolls back
     * to it.
     */
    private int selected_position;

    public ReviewScreen() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_restaurant_reviews_screen, container, false);

        initializations();
        SharedPreferences preferences = getActivity().getSharedPreferences("app_shared_preference",Context.MODE_PRIVATE);
        // These values are read once per view creation, so a login change made while the screen is
        // showing is not picked up until the view is created again.
        user_id = preferences.getString("user_id","0");
        user_name = preferences.getString("name","0");
        is_user_logged_in = preferences.getBoolean("is_user_login",false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            restaurant_detail = (Restaurant) bundle.getSerializable("restaurants_selected_bundle");
            // Rounds the stored rating to one decimal for both the text and the bar, e.g. "3.76"
            // becomes "3.8", written with the decimal point that parseFloat expects.
            String s_rating = String.format(Locale.US,"%.1f",Float.parseFloat(restaurant_detail.getRestaurant_current_rating()));
            // Parsing the formatted text back gives the bar the same rounded value the label
            // shows.
            float f_rating = Float.parseFloat(s_rating);
            rating_bar_restaurant.setRating(f_rating);
            tv_current_ratings.setText(s_rating);
            Log.d("add_review","Restaurant ID: "+restaurant_detail.getRestaurant_id());
            // Needs restaurant_detail; without arguments nothing is loaded and the list stays
            // empty.
            runAPILoadRestaurantReviews(restaurant_detail.getRestaurant_id(),user_id);
        }
        return fragment_view;
    }

    @Override
    public void like_dislikeReview(int position, String like_dislike) {
        // Stored before the checks, so even a rejected tap moves the scroll target for the next
        // reload.
        selected_position = position;
        if (is_user_logged_in) {
            Reviews selected_review = reviews_list.get(position);
            // Only reviews whose status is exactly "Not Rated" can be voted on; for any other
            // status the tap is ignored without a message.
            if (selected_review.getLike_dis_like_status().equals("Not Rated")) {
                // not rated
                if (!selected_review.getReview_user_name().equals(user_name)) {
                    // run API
                    runAPILikeDisLikeReview(user_id, selected_review.getReview_id(), like_dislike);
                } else {
                    // Authorship is judged by comparing display names, not user ids.
                    HelperAlertDialogMessage.showAlertMessage(getActivity(), "You can't like/dislike your own reviews.");
                }
            }
        } else {
            // Also reached when the login flag was never written, since it defaults to false.
            HelperAlertDialogMessage.showAlertMessage(getActivity(), "Operation can't be performed please login first.");
        }
    }

    private void initializations(){
        rv_reviews_list = (RecyclerView) fragment_view.findViewById(R.id.rv_reviews_list);
        tv_current_ratings = (TextView) fragment_view.findViewById(R.id.tv_current_ratings);
        tv_total_ratings = (TextView) fragment_view.findViewById(R.id.tv_total_ratings);
        tv_no_message = (TextView) fragment_view.findViewById(R.id.tv_no_message);
        rating_bar_restaurant = (MaterialRatingBar) fragment_view.findViewById(R.id.rating_bar_restaurant);
        // Stays hidden until a load returns no reviews.
        tv_no_message.setVisibility(View.GONE);
        rv_reviews_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        reviews_list = new ArrayList<>();
    }

    // APIS
    private void runAPILoadRestaurantReviews(final String restaurant_id, final String user_id){
        // Closed again by each handled response path below.
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_RESTAURANT_REVIEWS,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json_object_1  = new JSONObject(response);
                            JSONObject json_status = json_object_1.getJSONObject("status");
                            String code = json_status.getString("code");
                            // "1000" is the only success code; any other code shows the server's
                            // status message in an alert.
                            if (code.equals("1000")){
                                JSONArray json_data = json_object_1.getJSONArray("data");
                                // Clearing first stops a reload, such as the one after a vote,
                                // from appending duplicates.
                                if (reviews_list.size() > 0)
                                    reviews_list.clear();

                                // Any missing field makes getString throw JSONException, which
                                // skips the rest of the parse, including the adapter update.
                                for (int i = 0 ; i < json_data.length(); i++){
                                    JSONObject json_object = json_data.getJSONObject(i);
                                    String id = json_object.getString("id");
                                    String full_name = json_object.getString("full_name");
                                    String restaurant = json_object.getString("restaurant");
                                    String rating = json_object.getString("rating");
                                    String body = json_object.getString("body");
                                    String picture = json_object.getString("picture");
                                    String likes_count = json_object.getString("likes_count");
                                    String dislikes_count = json_object.getString("dislikes_count");
                                    String last_updated = json_object.getString("last_updated");
                                    String like_dislike = json_object.getString("like_dislike");

                                    // getting replies
                                    JSONArray json_replies = json_object.getJSONArray("replies");
                                    // A review with no replies gets "n/a" in all three reply
                                    // fields.
                                    if (json_replies.length() > 0){
                                        // Only the first reply is kept; any further replies in the
                                        // array are ignored.
                                        JSONObject json_object_replies = json_replies.getJSONObject(0);
                                        String name = json_object_replies.getString("full_name");
                                        String date = json_object_replies.getString("last_updated");
                                        String replies = json_object_replies.getString("body");
                                        reviews_list.add(new Reviews(id,full_name,restaurant,rating,body,picture,last_updated,likes_count,dislikes_count,like_dislike,name,date,replies));
                                    }
                                    else {
                                        // no reply yet
                                        reviews_list.add(new Reviews(id,full_name,restaurant,rating,body,picture,last_updated,likes_count,dislikes_count,like_dislike,"n/a","n/a","n/a"));
                                    }
                                }
                                // The count text is singular for exactly one review; for example,
                                // 3 reviews read "3 Total Rating Reviews".
                                if (reviews_list.size() <= 0){
                                    tv_no_message.setVisibility(View.VISIBLE);
                                    rv_reviews_list.setVisibility(View.GONE);
                                    tv_total_ratings.setText("0 Total Rating Review");
                                }
                                else if (reviews_list.size() == 1){
                                    tv_total_ratings.setText("1 Total Rating Review");
                                }
                                else {
                                    tv_total_ratings.setText(reviews_list.size()+" Total Rating Reviews");
                                }

                                // A new adapter is built on every load, so the listener has to be
                                // set again each time.
                                ReviewListAdapter orderListAdapter = new ReviewListAdapter(getActivity(),reviews_list,true);
                                orderListAdapter.SetOnLikeDislikeReviewListener(ReviewScreen.this);
                                rv_reviews_list.setAdapter(orderListAdapter);
                                // Restores the position after a reload; on the first load
                                // selected_position is 0, so the list starts at the top.
                                rv_reviews_list.scrollToPosition(selected_position);
                                HelperAppLoadingDialog.closeLoadingDialog();

                            }
                            else {
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperAlertDialogMessage.showAlertMessage(getActivity(),json_status.getString("message"));
                            }
                        } catch (JSONException e) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            Log.d("check_api",e.getStackTrace()+"");
                            Log.d("check_api","JSON parsing issue");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the code only logs and closes the dialog;
                        // the user gets no message and the list is unchanged.
                        Log.d("check_api",error.getStackTrace()+"");
                        Log.d("check_api","JSON Error");
                        Log.d("check_api",""+error.getMessage());
                        HelperAppLoadingDialog.closeLoadingDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Sent as form fields of the POST body.
                Map<String, String>  _params = new HashMap<>();
                _params.put("restaurant_id",restaurant_id);
                _params.put("customer_id",user_id);
                return _params;
            }
        };
        // A 50000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app's shared request queue; Volley delivers the listener callbacks on the
        // main thread.
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(postRequest);
    }

    /**
     * like_dislike is passed through unchanged from the adapter's callback.
     */
    private void runAPILikeDisLikeReview(final String customer_id, final String review_id, final String like_dislike){
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.API_NAME_LIKE_DISLIKE_REVIEWS,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json_object_1  = new JSONObject(response);
                            JSONObject json_status = json_object_1.getJSONObject("status");
                            String code = json_status.getString("code");
                            if (code.equals("1000")){
                                HelperAppLoadingDialog.closeLoadingDialog();
                                // On success the list is fetched again rather than updated
                                // locally, so counts and each item's status come from the server;
                                // the reload shows its own loading dialog.
                                runAPILoadRestaurantReviews(restaurant_detail.getRestaurant_id(),user_id);
                            }
                            else {
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperAlertDialogMessage.showAlertMessage(getActivity(),json_status.getString("message"));
                            }
                        } catch (JSONException e) {
                            HelperAppLoadingDialog.closeLoadingDialog();
                            Log.d("check_api",e.getStackTrace()+"");
                            Log.d("check_api","JSON parsing issue");
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("check_api",error.getStackTrace()+"");
                        Log.d("check_api","JSON Error");
                        Log.d("check_api",""+error.getMessage());
                        HelperAppLoadingDialog.closeLoadingDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  _params = new HashMap<>();
                // customer_id carries the stored user id.
                _params.put("customer_id",customer_id);
                _params.put("review_id",review_id);
                _params.put("like_dislike",like_dislike);
                return _params;
            }
        };
        // Uses the same timeout and retry settings as the load request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(postRequest);
    }
}
