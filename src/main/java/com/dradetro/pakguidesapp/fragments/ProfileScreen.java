/*
 * Lets the signed-in user view and edit their profile and optionally change their password.
 * onCreateView binds the views, then fills the name, email and phone fields and the picture from
 * the stored preferences. Tapping the picture opens a content picker, and the chosen image is
 * scaled, JPEG-compressed and Base64-encoded into selected_picture_str. Tapping the edit button
 * posts the fields and that string to the profile endpoint, and on success the returned values are
 * saved back to the same preference keys. When the password panel is open, that success then
 * starts a second request that changes the password from the two password fields.
 */
package com.dradetro.pakguidesapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileScreen extends Fragment implements View.OnClickListener{


    private View fragment_view;
    /**
     * The old and new password fields sit inside ll_password_fields and are read only when a
     * profile update succeeds while that panel is open.
     */
    private EditText et_user_name,et_email_id,et_phone_no,et_old_password,et_new_password;
    private RelativeLayout rl_change_password;
    private CircularImageView iv_circular_profile_pic;
    private Button btn_edit_profile;
    /**
     * Read from preferences in loadUserProfile, with an empty default, and sent as user_id in both
     * requests.
     */
    private String user_id;

    /**
     * Holds the Base64 text of the last picture picked and stays empty until a pick succeeds; it
     * is sent as the file parameter either way, and the profile response checks its length to
     * decide whether to store a new picture name.
     */
    private String selected_picture_str="";

    /**
     * True while the password fields are open; besides driving the panel toggle, it decides after
     * a successful profile update whether a password request follows.
     */
    private boolean is_change_password_available;
    private LinearLayout ll_password_fields;
    private ImageView iv_arrow_up_bottom;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragment_view = inflater.inflate(R.layout.fragment_profile_screen, container, false);

        // initializations must come first, since loadUserProfile writes into the EditTexts and the
        // image view bound there.
        initializations();
        loadUserProfile();

        return fragment_view;
    }

    private void initializations(){
        rl_change_password=fragment_view.findViewById(R.id.rl_change_password);
        ll_password_fields=fragment_view.findViewById(R.id.ll_password_fields);
        iv_circular_profile_pic=fragment_view.findViewById(R.id.iv_circular_profile_pic);
        btn_edit_profile=fragment_view.findViewById(R.id.btn_edit_profile);
        iv_arrow_up_bottom=fragment_view.findViewById(R.id.iv_arrow_up_bottom);

        et_user_name=fragment_view.findViewById(R.id.et_user_name);
        et_email_id=fragment_view.findViewById(R.id.et_email_id);
        et_phone_no=fragment_view.findViewById(R.id.et_phone_no);
        et_old_password=fragment_view.findViewById(R.id.et_old_password);
        et_new_password=fragment_view.findViewById(R.id.et_new_password);

        rl_change_password.setOnClickListener(this);
        btn_edit_profile.setOnClickListener(this);
        iv_circular_profile_pic.setOnClickListener(this);

        // The panel starts closed, matching the false flag, so the first tap on rl_change_password
        // opens it.
        ll_password_fields.setVisibility(View.GONE);
        is_change_password_available=false;


    }
    @Override
    public void onClick(View view) {
        // Only the three views given this fragment as listener reach here; each case is keyed by
        // view id.
        switch (view.getId()){
            case R.id.rl_change_password:
                // Each tap flips the flag, the panel visibility and the arrow image together, so
                // the three stay in agreement.
                if(!is_change_password_available){
                    is_change_password_available=true;
                    ll_password_fields.setVisibility(View.VISIBLE);
                    //switching the arrow
                    iv_arrow_up_bottom.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_arrow_up));
                }else{
                    is_change_password_available=false;
                    ll_password_fields.setVisibility(View.GONE);
                    // switching the arrow
                    iv_arrow_up_bottom.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.ic_arrow_bottom));
                }
                break;
            case R.id.iv_circular_profile_pic:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request code 1 is the code onActivityResult checks to recognise this pick.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_edit_profile:
                String user_name,user_email_id,phone_no;

                user_name=et_user_name.getText().toString();
                user_email_id=et_email_id.getText().toString();
                phone_no=et_phone_no.getText().toString();

                // Only the three profile fields must be non-empty; the password fields are not
                // checked here, and when the panel is open they are read later, once the profile
                // update succeeds.
                if(user_name.length()>0&&phone_no.length()>0&&user_email_id.length()>0){
                    runAPIUpdateProfile(user_id,user_name,user_email_id,phone_no,selected_picture_str);
                }else {
                    HelperAlertDialogMessage.showAlertMessage(getActivity(),"Please Enter all fields");
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selected_pic_uri = data.getData();
                    try {
                        // Loads the full image through the content resolver; an IOException here
                        // is only printed, so nothing is attached and no toast appears.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selected_pic_uri);
                        //resizing the image so its longer side is 300px
                        bitmap = getResizedBitmap(bitmap, 300);
                        //now converting the resized bitmap into string
                        selected_picture_str = getStringImage(bitmap);
                        HelperToastMessage.showMessageToast(getActivity(), "Picture Is Attached!");
                        // The preview shows the 300px bitmap, not the quality-30 JPEG that will be
                        // uploaded.
                        iv_circular_profile_pic.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Reads the keys that a successful profile update writes: name, email, phone_no and
     * user_pic_name are the same keys runAPIUpdateProfile saves.
     */
    private void loadUserProfile(){
        SharedPreferences app_preferences=getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);

        user_id=app_preferences.getString("user_id","");

        et_user_name.setText(app_preferences.getString("name",""));
        et_email_id.setText(app_preferences.getString("email",""));
        et_phone_no.setText(app_preferences.getString("phone_no",""));
        String image_name=app_preferences.getString("user_pic_name","");

        // The same holder image is used while loading and on failure, so a picture that cannot be
        // loaded still leaves an image in the circle.
        Picasso.with(getActivity())
                .load(Constants.IMAGES_URL+image_name)
                .placeholder(R.drawable.pic_profile_holder)
                .error(R.drawable.pic_profile_holder)
                .into(iv_circular_profile_pic);
    }

    //getting image in string format to store in server
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is scaled again to a longer side of 300px, so callers may pass a bitmap of
        // any size.
        bmp=getResizedBitmap(bmp,300);
        //100 means no compression, 0 means max compression
        bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        // These are the bytes of the JPEG at quality 30, which are then Base64-encoded as one
        // unbroken line for the file form field.
        byte[] imageBytes = baos.toByteArray();
        /*
        NO_PADDING (1): Don't pad the encoded data.
        NO_WRAP (2):  Don't wrap the output lines with \r\n.
        CRLF (4):   Use CRLF line terminators instead of just LF.
        URL_SAFE (8):   Encode using a URL-safe alphabet which uses - instead of + and _ instead of /.
        */
        return Base64.encodeToString(imageBytes, Base64.NO_WRAP);
    }
    //function to resize the images
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        // Scales so that the longer side becomes maxSize and the other side keeps the aspect
        // ratio, truncated to an int; images smaller than maxSize are enlarged as well.
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float)width / (float)height;
        // Landscape takes the first branch, square and portrait the second. E.g. 1200x800 gives
        // ratio 1.5, so 300x200; 800x1200 gives about 0.667, so height 300 and width 200; 500x500
        // gives ratio 1 and so 300x300.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * profile_pic_Str is the value selected_picture_str had when the edit button was tapped; the
     * response listener reads the field again when the answer arrives.
     */
    private void runAPIUpdateProfile(final String user_id,final String user_name,final String email_id,final String phone_no,final String profile_pic_Str){
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        // The profile is stored through the application context, which stays when this screen is
        // left before the answer comes.
        final Context app_context = getActivity().getApplicationContext();

        StringRequest API_Name_Btn_Click_Req=new StringRequest(Request.Method.POST, Constants.API_NAME_UPDATE_USER_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{

                    JSONObject response_obj=new JSONObject(response);
                    JSONObject status_obj=response_obj.getJSONObject("status");

                    // Only the status code text "1000" counts as success, and the preferences are
                    // written only on that branch.
                    if (status_obj.getString("code").equals("1000")){

                        JSONObject dataObj=response_obj.getJSONObject("data");
                        SharedPreferences app_preference=app_context.getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=app_preference.edit();
                        editor.putString("name",dataObj.getString("full_name"));
                        editor.putString("email",dataObj.getString("email"));
                        editor.putString("phone_no",dataObj.getString("phone"));
                        // This reads the field at answer time, not the argument that was sent; the
                        // picture name is stored only when a picture was attached, so otherwise
                        // the earlier stored name stays.
                        if(selected_picture_str.length()>0)
                            editor.putString("user_pic_name",dataObj.getString("picture"));
                        // commit writes synchronously, so the new values are in the preferences
                        // before the alert or the password request below.
                        editor.commit();
                        // Closed before the branch below; a password request opens its own loading
                        // dialog, and the password fields are read only at that point, after the
                        // profile was saved.
                        HelperAppLoadingDialog.closeLoadingDialog();
                        //checking if change password is not available then we will show profile successfull update message
                        if(getActivity() == null){
                            // The screen was left meanwhile: nothing is shown and no password is sent.
                        }else if(!is_change_password_available){
                            HelperAlertDialogMessage.showAlertMessage(getActivity(),"Profile Successfully Updated");
                        }else{
                            //we will change password
                            runAPIChangePassword(user_id,et_old_password.getText().toString(),et_new_password.getText().toString());
                        }
                    }else{
                        HelperAppLoadingDialog.closeLoadingDialog();
                        // The server's message is shown only while the screen is still attached;
                        // the loading dialog is closed either way.
                        if(getActivity() != null)
                            HelperAlertDialogMessage.showAlertMessage(getActivity(),status_obj.getString("message"));
                    }
                }catch (JSONException e) {
                    // A missing key ends here before commit, so any values already put into the
                    // editor are not saved and the stored profile stays as it was.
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
            // Volley calls this for the form body; file carries the picture text, which may be
            // empty when no picture was picked.
            protected Map<String, String> getParams() {
                Map<String, String> postValues = new HashMap<>();
                postValues.put("name", user_name);
                postValues.put("user_id", user_id);
                postValues.put("file", profile_pic_Str);
                postValues.put("email", email_id);
                postValues.put("phone", phone_no);

                return postValues;
            }
        };

        // A 50-second first-attempt timeout; if Volley retries, the same form body, picture
        // included, is posted again.
        API_Name_Btn_Click_Req.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(API_Name_Btn_Click_Req);
    }

    /**
     * Reached only from a successful profile update while the password panel is open, so its
     * success message reports both changes.
     */
    private void runAPIChangePassword(final String user_id,final String old_password,final String new_password){
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());

        StringRequest API_Name_Btn_Click_Req=new StringRequest(Request.Method.POST, Constants.API_NAME_UPDATE_USER_PASSWORD, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Nothing is shown when the screen was left before the answer came.
                if(getActivity() == null){
                    HelperAppLoadingDialog.closeLoadingDialog();
                    return;
                }
                try{

                    JSONObject response_obj=new JSONObject(response);
                    JSONObject status_obj=response_obj.getJSONObject("status");

                    // A status code other than "1000" shows the server's message; the profile
                    // changes saved before stay in place.
                    if (status_obj.getString("code").equals("1000")){

                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(),"Profile And Passowrd Successfully Updated");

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
            protected Map<String, String> getParams() {
                Map<String, String> postValues = new HashMap<>();

                postValues.put("user_id", user_id);
                postValues.put("old_password", old_password);
                postValues.put("new_password", new_password);
                // The confirmation repeats new_password, since the screen has only one field for
                // the new password.
                postValues.put("new_password_confirm", new_password);

                return postValues;
            }
        };

        API_Name_Btn_Click_Req.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(API_Name_Btn_Click_Req);
    }
}
