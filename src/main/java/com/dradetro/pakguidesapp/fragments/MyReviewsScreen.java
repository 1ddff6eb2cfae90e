/*
 * Shows the signed-in user's own reviews in a vertical list. onCreateView inflates the layout,
 * initializations binds the views and starts an empty list, and the stored user id is then posted
 * to the user-reviews endpoint through the shared Volley queue. The response listener turns each
 * entry of the returned data array into a Reviews object, appends it to reviews_list and hands the
 * list to a ReviewListAdapter, or shows the no-data message when the array is empty. A loading
 * dialog covers the request, and each branch of both listeners closes it.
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
import com.dradetro.pakguidesapp.models.Reviews;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReviewsScreen extends Fragment implements OnLikeDislikeReviewRecycler{

    private View fragment_view;
    private RecyclerView rv_reviews_list;
    /**
     * Filled only by the response listener; it is created anew in initializations, so each new
     * view starts from an empty list instead of keeping entries from an earlier load.
     */
    private ArrayList<Reviews>reviews_list;
    /**
     * Hidden at start and shown only when a successful response carries an empty data array; a
     * failed or unparsable response leaves it hidden.
     */
    private TextView tv_message_no_data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view=inflater.inflate(R.layout.fragment_my_restaurant_reviews_screen,container,false);

        // Must run before the request is started, because the response listener writes into
        // reviews_list and the two views bound here.
        initializations();

        SharedPreferences app_pref=getActivity().getSharedPreferences("app_shared_preference",Context.MODE_PRIVATE);
        // The id saved at sign-in is read from the same preference file the other screens use, and
        // it is the only value the request sends.
        String user_id=app_pref.getString("user_id","1");

        runAPILoadUserReviews(user_id);

        return fragment_view;
    }

    private void initializations(){
        rv_reviews_list=fragment_view.findViewById(R.id.rv_reviews_list);
        tv_message_no_data=fragment_view.findViewById(R.id.tv_message_no_data);
        rv_reviews_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_message_no_data.setVisibility(View.GONE);
        reviews_list=new ArrayList<>();
    }

    @Override
    public void like_dislikeReview(int position, String status) {

    }

    private void runAPILoadUserReviews(final String user_id){
        // The dialog opened here is closed by whichever listener Volley calls, which is why every
        // branch below ends with closeLoadingDialog.
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());

        StringRequest API_Name_Btn_Click_Req=new StringRequest(Request.Method.POST, Constants.API_NAME_LOAD_USER_REVIEWS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Nothing is shown when the screen was left before the answer came.
                if (getActivity() == null) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    return;
                }
                try{

                    JSONObject response_obj=new JSONObject(response);
                    JSONObject status_obj=response_obj.getJSONObject("status");

                    // Success is the status code text "1000"; any other code shows the server's
                    // own message in an alert and leaves the list untouched.
                    if (status_obj.getString("code").equals("1000")){
                        JSONArray data_Array=response_obj.getJSONArray("data");
                        for (int i=0;i<data_Array.length();i++){
                            JSONObject currObj=data_Array.getJSONObject(i);
                            String review_id=currObj.getString("id");
                            String user_name=currObj.getString("full_name");
                            String rating=currObj.getString("rating");
                            String review_message=currObj.getString("body");
                            String profile_pic_url=currObj.getString("picture");
                            String likes_count=currObj.getString("likes_count");
                            String dislikes_count=currObj.getString("dislikes_count");
                            String last_updated=currObj.getString("last_updated");
                            String like_dislike=currObj.getString("like_dislike");

                            // Each review carries a nested restaurant object, and only its
                            // full_name is read, as the restaurant name for the review.
                            JSONObject restaurant_Obj=currObj.getJSONObject("restaurant");

                            String restaurant_name=restaurant_Obj.getString("full_name");

                            // The last three constructor arguments are the fixed text "n/a";
                            // nothing from the response fills them.
                            Reviews currReviews=new Reviews(review_id,user_name,restaurant_name,rating,review_message,profile_pic_url,last_updated,likes_count,dislikes_count,like_dislike,"n/a","n/a","n/a");
                            reviews_list.add(currReviews);

                        }

                        // The adapter is built over the same reviews_list that the loop just
                        // filled, with this fragment registered as its like/dislike listener.
                        ReviewListAdapter adapter=new ReviewListAdapter(getActivity(),reviews_list,false);
                        adapter.SetOnLikeDislikeReviewListener(MyReviewsScreen.this);
                        rv_reviews_list.setAdapter(adapter);
                        // With an empty data array the list gets no entries and the no-data
                        // message takes its place; with one or more entries the message stays
                        // hidden.
                        if (data_Array.length()>0){
                            rv_reviews_list.setAdapter(new ReviewListAdapter(getActivity(),reviews_list,false));
                            tv_message_no_data.setVisibility(View.GONE);
                        }else{
                            tv_message_no_data.setVisibility(View.VISIBLE);
                        }
                        HelperAppLoadingDialog.closeLoadingDialog();
                    }else{
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(),status_obj.getString("message"));
                    }
                }catch (JSONException e) {
                    HelperAppLoadingDialog.closeLoadingDialog();
                    Log.d("check_api",""+e.getStackTrace());
                    Log.d("check_api","JSON parsing issue");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_api",""+error.getStackTrace());
                Log.d("check_api","JSON Error");
                Log.d("check_api",""+error.getMessage());

                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }){
            // Volley calls this to build the POST form body; user_id is a final parameter so the
            // anonymous request can still read it when the body is built.
            protected Map<String, String> getParams() {
                Map<String, String> postValues = new HashMap<>();
                postValues.put("customer_id", user_id);

                return postValues;
            }
        };

        // Allows 50 seconds for the first attempt, with Volley's default retry count and backoff
        // multiplier.
        API_Name_Btn_Click_Req.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(API_Name_Btn_Click_Req);
    }
}
