/*
 * Shows the user's progress toward three badges, bronze, silver and gold, from a like count
 * fetched from the server. onCreateView binds the six text views, reads the stored user data and
 * posts the user id to the like/dislike count endpoint. The response listener reads like_count
 * from each entry of the returned data array and passes it to setLikeCount. That method writes the
 * number into all three count views and marks each badge whose threshold is reached. A count of
 * zero or less instead opens an info dialog and sets every count to 0.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dradetro.pakguidesapp.interfaces.OnLikeDislikeReviewRecycler;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardFragment extends Fragment implements OnLikeDislikeReviewRecycler {

    private View view;
    private String user_id,user_name;
    private boolean is_user_logged_in;

    /**
     * Each badge has a count view, hidden once the badge is earned, and a label view whose text
     * becomes the congratulation at the same moment.
     */
    private TextView bronze_count,silver_count,gold_count,bronze_tv,silver_tv,gold_tv;

    private int like_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_my_reward, container, false);

        //generalInitializations
        initializations();

        SharedPreferences app_pref=getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        // The stored user id, with "0" when none was saved, is the one value the request sends.
        user_id=app_pref.getString("user_id","0");
        user_name=app_pref.getString("name","0");
        is_user_logged_in=app_pref.getBoolean("is_user_login",false);

        // Runs after initializations, since the response path writes into the views bound there.
        runAPILikeDisLikeReviewCount(user_id);
        return view;
    }

    private void initializations(){
        bronze_count=view.findViewById(R.id.bronze_count);
        silver_count=view.findViewById(R.id.silver_count);
        gold_count=view.findViewById(R.id.gold_count);
        bronze_tv=view.findViewById(R.id.bronze_tv);
        silver_tv=view.findViewById(R.id.silver_tv);
        gold_tv=view.findViewById(R.id.gold_tv);
    }

    @Override
    public void like_dislikeReview(int position, String status) {

    }

    /**
     * Thresholds are checked independently and cumulatively: 30 for bronze, 60 for silver, 100 for
     * gold. For example 65 writes "65" into all three counts, hides the bronze and silver counts
     * and sets their labels to "Congratulations!", while gold keeps its count and label.
     */
    void setLikeCount(int like_count) {
        if (like_count>0) {
            bronze_count.setText(String.valueOf(like_count));
            silver_count.setText(String.valueOf(like_count));
            gold_count.setText(String.valueOf(like_count));

            // The checks use >=, so exactly 30 already earns bronze, exactly 60 silver and exactly
            // 100 gold.
            if (like_count >= 30) {
                bronze_count.setVisibility(View.GONE);
                bronze_tv.setText("Congratulations!");
            }
            if (like_count >= 60) {
                silver_count.setVisibility(View.GONE);
                silver_tv.setText("Congratulations!");
            }
            if (like_count >= 100) {
                gold_count.setVisibility(View.GONE);
                gold_tv.setText("Congratulations!");
            }
        }
        else {
            new LovelyInfoDialog(getActivity())
                    .setTopColorRes(R.color.colorPrimary)
                    .setIcon(R.drawable.badge2)
                    //adds a "don't show again" checkbox to the dialog
                    .setNotShowAgainOptionEnabled(0)
                    .setNotShowAgainOptionChecked(false)
                    .setTitle("Reward & Badges")
                    .setMessage("You have not posted any comment yet. Go to Restaurant Screen and give your review.")
                    .show();
            // The counts are reset to 0 so that no earlier value stays visible behind the dialog;
            // show() returns at once, so these run while it is open.
            bronze_count.setText("0");
            silver_count.setText("0");
            gold_count.setText("0");
        }
    }

    /**
     * Posts customer_id to the count endpoint; the loading dialog opened first is closed by each
     * listener branch.
     */
    private void runAPILikeDisLikeReviewCount(final String user_id){
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());

        StringRequest API_Name_Btn_Click_Req=new StringRequest(Request.Method.POST, Constants.API_NAME_CUSTOMER_LIKE_DISLIKE_COUNT, new Response.Listener<String>() {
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

                    // Success is the status code text "1000"; otherwise the server's message is
                    // shown and the badge views keep their layout values.
                    if (status_obj.getString("code").equals("1000")){

                        JSONArray dataObj=response_obj.getJSONArray("data");
                        // Each entry calls setLikeCount in turn, so with more than one entry the
                        // count texts of the last one remain; an empty array leaves the views as
                        // laid out and opens no dialog.
                        for (int i=0;i<dataObj.length();i++){
                            JSONObject currObj=dataObj.getJSONObject(i);
                            String like_counts=currObj.getString("like_count");
                            // A JSON null read with getString arrives as the text "null", which is
                            // treated as a count of 0 and so leads to the no-review dialog.
                            if(like_counts.equals("null")) {
                                setLikeCount(0);
                            }
                            else {
                                setLikeCount(Integer.valueOf(like_counts));
                            }
                            Log.d("LIKE_COUNT",like_counts);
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
            // Volley calls this for the POST form body; the only field is customer_id, taken from
            // the final parameter.
            protected Map<String, String> getParams() {
                Map<String, String> postValues = new HashMap<>();
                postValues.put("customer_id", user_id);

                return postValues;
            }
        };

        // A 50-second first-attempt timeout, with Volley's default retry count and backoff
        // multiplier.
        API_Name_Btn_Click_Req.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(API_Name_Btn_Click_Req);
    }
}
