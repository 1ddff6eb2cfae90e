/*
 * Runs the sign-up screen: the user confirms a phone number by SMS code through Firebase phone
 * authentication, then sends the profile fields to the registration API and, on success, logs in
 * through the login API. The two flows are chained through fields: onCodeSent stores
 * verificationId and flips check_btn_status to "check", a successful Firebase sign-in sets
 * verify_status to 1, and only then does the sign-up button call registerUserBTn. A successful
 * registration stores the returned profile in the "app_shared_preference" preferences and then
 * calls runAPILoginUser with the same email and password. The host sets the listener fields
 * through the three setter methods and calls modifyFragmentContent to pre-fill data from a social
 * login.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnGetSelectedProfilePicture;
import com.dradetro.pakguidesapp.interfaces.OnShowPreviousScreen;
import com.dradetro.pakguidesapp.interfaces.OnShowSocialProfilePic;
import com.dradetro.pakguidesapp.interfaces.OnUpdateFragmentContent;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener for the buttons and picker rows, and receives
 * modifyFragmentContent calls from its host through OnUpdateFragmentContent.
 */
public class SignUpScreen extends Fragment implements View.OnClickListener, OnUpdateFragmentContent {

    //Declare Objects
    private OnShowPreviousScreen show_screen_listener;
    /**
     * Supplies the profile picture string sent as the "file" parameter; it must be set before
     * sign-up, because registerUserBTn calls it without a null check.
     */
    private OnGetSelectedProfilePicture get_profile_listener;
    /**
     * Called from modifyFragmentContent to show the social profile picture; it must be set before
     * a social login pre-fill runs.
     */
    private OnShowSocialProfilePic show_social_pic_listener;

    //Declare views objects.
    private RelativeLayout rl_selection_state, rl_selection_city;
    private Button btn_sign_up, btn_verify;
    private EditText et_name, et_email, et_phone_no, et_password, otpcode;
    private ProgressBar progressBar;
    private TextView tv_state_name, tv_city_name;
    private View fragment_view;
    private TextInputLayout otp_textinput;

    //Declare Variables
    private boolean is_social_login_in_process, is_review_in_process;
    /**
     * Built in onCreateView; each item click writes the picked name into tv_state_name or
     * tv_city_name, and those labels are what registration sends.
     */
    private SpinnerDialog spinnerDialog_states_name, spinnerDialog_cities_name;
    /**
     * Two-state switch for btn_verify: "verify" sends an SMS code for the typed number, and
     * "check" (set in onCodeSent) checks the code typed in otpcode.
     */
    private String check_btn_status = "verify";
    /**
     * Empty unless modifyFragmentContent loads them from a social login, so a plain sign-up posts
     * empty token parameters.
     */
    private String fb_token = "", gplus_token = "";
    /**
     * 0 until a Firebase sign-in with the phone credential succeeds, then 1; the sign-up button
     * only registers when it is 1.
     */
    private int verify_status = 0;
    /**
     * Firebase verification id from onCodeSent; verifyCode pairs it with the typed code to build
     * the credential.
     */
    private String verificationId;
    private Bitmap bitmap_profile_pic;

    //Firebase
    private FirebaseAuth mAuth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // fragment_view must be inflated before initializations, which looks up every view through
        // it.
        fragment_view = inflater.inflate(R.layout.fragment_sign_up_screen, container, false);

        //Initialize all view objects.
        initializations();

        //Get All The Bundle Arguments.
        Bundle args = getArguments();
        if (args != null) {
            // Kept only to be handed back through showPreviousScreen after a successful login; it
            // defaults to false when the argument is absent.
            is_review_in_process = args.getBoolean("is_adding_review_in_process_bundle");
        }

        //Prepare state and city pickers
        getAllStatesName();
        // Both pickers use fixed lists, and the city list is the same whatever state is picked.
        getAllCitiesName();


        return fragment_view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the name and email fields are filled; the picture is shown separately through
     * show_social_pic_listener.
     */
    private void showUserSocialData(String user_name, String user_email, String user_pic) {
        et_name.setText(user_name);
        et_email.setText(user_email);
    }

    @Override
    public void onClick(View view) {
        // Handles the sign-up and verify buttons and the two picker rows, all bound to this
        // listener in initializations.
        switch (view.getId()) {
            case R.id.btn_sign_up:
                if (view.getId() == R.id.btn_sign_up) {
                    // Registration is blocked until the phone number has passed Firebase
                    // verification in signInWithCredential.
                    if (verify_status == 1) {
                        registerUserBTn();
                    } else {
                        Toast.makeText(getActivity(), "Please Verify Phone!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_verify:
                if (view.getId() == R.id.btn_verify) {
                    Boolean phoneplus92 = false;
                    Boolean phone92 = false;
                    Boolean phone092 = false;
                    Boolean phone03 = false;

                    String text = et_phone_no.getText().toString();
                    int size = text.length();
                    int i = text.compareTo("+92");

                    // The prefix checks run in order, so "+92" wins over the rest, and "092" is
                    // tested before "03".
                    phoneplus92 = text.startsWith("+92");

                    phone92 = text.startsWith("92");

                    phone092 = text.startsWith("092");

                    phone03 = text.startsWith("03");

                    // Anything shorter than 10 characters is rejected before any prefix logic,
                    // whichever mode the button is in.
                    if (text.length() < 10) {
                        Toast.makeText(getActivity(), "Incorrect Phone Format", Toast.LENGTH_SHORT).show();
                    } else if (check_btn_status.equals("verify")) {
                        //Normalize the number to the +92 international format
                        if (phoneplus92) {
                            // Every branch produces a "+92" number, e.g. "03001234567" drops the
                            // leading 0 to "3001234567" and becomes "+923001234567";
                            // "923001234567" gets a leading "+"; "0923001234567" drops the 0 and
                            // gets "+"; a bare "3001234567" gets "+92" prefixed.
                            confirmationAlertDialogue(text);
                        } else if (phone92) {
                            text = "+" + text;
                            confirmationAlertDialogue(text);
                        } else if (phone092) {
                            text = text.substring(1);
                            text = "+" + text;
                            confirmationAlertDialogue(text);
                        } else if (phone03) {
                            text = text.substring(1);
                            text = "+92" + text;
                            confirmationAlertDialogue(text);
                        } else {
                            text = "+92" + text;
                            confirmationAlertDialogue(text);
                        }
                    } else if (check_btn_status.equals("check") && !otpcode.getText().toString().equals("")) {
                        // Runs only after onCodeSent has switched the mode to "check", so
                        // verificationId is already set, and only when the code field is not
                        // empty.
                        verifyCode(otpcode.getText().toString());
                    }

                }
                break;
            case R.id.rl_selection_city:
                // The dialogs are built in onCreateView, so the null checks only matter for a
                // click that comes before that.
                if (spinnerDialog_cities_name != null) {
                    spinnerDialog_cities_name.showSpinerDialog();
                }
                break;
            case R.id.rl_selection_state:
                if (spinnerDialog_states_name != null) {
                    spinnerDialog_states_name.showSpinerDialog();
                }
                break;
        }

    }

    /**
     * Shows the normalized number for the user to confirm; only the positive button sends the
     * code, and "no" just closes the dialog.
     */
    private void confirmationAlertDialogue(String text) {
        final String phone = text;
        new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.VERTICAL)
                .setTopColorRes(R.color.colorAccent)
                .setIcon(R.drawable.ic_action_phone)
                .setButtonsColorRes(R.color.color_red)
                .setTitle(R.string.phone_confirmation_title)
                .setMessage(phone)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Send Verification Code
                        sendVerificationCode(phone);

                        // The SMS request is asynchronous, so the label and the OTP input change
                        // right away, while the button stays in "verify" mode until onCodeSent
                        // switches it.
                        btn_verify.setText("Verify");

                        otp_textinput.setVisibility(View.VISIBLE);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Checks that the four text fields are not empty, then gathers the picture, the picked state
     * and city, and any social tokens for the registration call.
     */
    private void registerUserBTn() {
        String user_name = et_name.getText().toString();
        String email = et_email.getText().toString();
        String phone_no = et_phone_no.getText().toString();
        String password = et_password.getText().toString();

        // Only emptiness is checked here; email and password content are left to the server, whose
        // error message is shown in runAPIRegisterUser.
        if (user_name.length() > 0 && email.length() > 0 && phone_no.length() > 0 && password.length() > 0) {
            // The phone value sent is the text of the phone field as typed, read here rather than
            // taken from onClick.
            String user_pic_str = get_profile_listener.getSelectedProfilePicture();
            String state = tv_state_name.getText().toString();
            String city = tv_city_name.getText().toString();
            runAPIRegisterUser(user_name, phone_no, email, password, user_pic_str, state, city, fb_token, gplus_token);
        } else {
            HelperAlertDialogMessage.showAlertMessage(getActivity(), "Please Enter All Fields!");
        }
    }

    /**
     * The progress bar stays visible until one of the mCallBack methods hides it.
     */
    private void sendVerificationCode(String mobile) {
        progressBar.setVisibility(View.VISIBLE);
        // The 60-second timeout bounds automatic code retrieval, and the main-thread executor lets
        // the callbacks touch views directly.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallBack
        );
    }

    /**
     * Firebase phone verification callbacks; each of the three paths hides the progress bar that
     * sendVerificationCode showed.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);

            //storing the verification id that is sent to the user
            verificationId = s;
            progressBar.setVisibility(View.GONE);

            // The number is locked once a code is sent, so the code is checked against the same
            // number that was confirmed.
            et_phone_no.setEnabled(false);
            et_phone_no.setClickable(false);

            Toast.makeText(getActivity(), "Code Sent!", Toast.LENGTH_SHORT).show();

            // From now on btn_verify checks the typed code instead of sending a new one.
            check_btn_status = "check";
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
            // With instant verification there may be no SMS code. The credential given is then
            // signed in as it is.
            progressBar.setVisibility(View.GONE);
            // A credential may arrive with an SMS code, when the code is read automatically, or
            // with none, as the comment above says for instant verification.
            String code = phoneAuthCredential.getSmsCode();
            if (code != null) {
                otpcode.setText(code);
                //verifying the code
                verifyCode(code);
            } else {
                // There is no code to pair with verificationId here, so the credential given is
                // signed in as it is.
                signInWithCredential(phoneAuthCredential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            progressBar.setVisibility(View.GONE);
            // Shows the Firebase error text; the button stays in "verify" mode, so the user can
            // try again.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Depends on verificationId from onCodeSent; both the manual check and the automatic path with
     * an SMS code go through here.
     */
    private void verifyCode(String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    /**
     * The result comes back asynchronously; only success unlocks sign-up.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Success swaps the verify controls for the sign-up button, so verification
                    // cannot run again on this screen.
                    otpcode.setVisibility(View.GONE);

                    btn_verify.setVisibility(View.GONE);

                    btn_sign_up.setVisibility(View.VISIBLE);

                    verify_status = 1;
                    // The Firebase session ends at once; the sign-in is used only to confirm the
                    // number, and the account is created by runAPIRegisterUser.
                    mAuth.signOut();

                } else {
                    // A failed sign-in, such as a wrong code, leaves verify_status at 0 and the
                    // screen in "check" mode so another code can be typed.
                    Toast.makeText(getActivity(), task.getException().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Called by the host once a social login has stored its data; nothing changes unless
     * "is_social_login_in_process" is true in the shared preferences.
     */
    @Override
    public void modifyFragmentContent() {

        //Get user social data now
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
        // Kept in a field so runAPILoginUser knows whether to clear the social-login flags after a
        // successful login.
        is_social_login_in_process = sharedPreferences.getBoolean("is_social_login_in_process", false);
        if (is_social_login_in_process) {
            String user_name = sharedPreferences.getString("social_user_name", "");
            String user_email = sharedPreferences.getString("social_user_email", "");
            String user_pic = sharedPreferences.getString("social_user_profile_pic", "");
            // Missing tokens default to "", the same empty value used when there is no social
            // login.
            fb_token = sharedPreferences.getString("facebook_token", "");
            gplus_token = sharedPreferences.getString("gmail_token", "");

            showUserSocialData(user_name, user_email, user_pic);

            //show Social Picture
            show_social_pic_listener.showSocialProfilePic(user_pic);
        }
    }

    /**
     * Looks up every view from fragment_view, binds the click handlers and sets the default picker
     * labels; it must run before anything that reads these fields.
     */
    private void initializations() {

        // Used only for the phone check in signInWithCredential.
        mAuth = FirebaseAuth.getInstance();

        //declare Progress Bar view
        progressBar = fragment_view.findViewById(R.id.progressbar);

        //Declare Relative Layout
        rl_selection_state = fragment_view.findViewById(R.id.rl_selection_state);
        rl_selection_city = fragment_view.findViewById(R.id.rl_selection_city);

        //Declare EditText Objects
        et_name = fragment_view.findViewById(R.id.et_name);
        et_email = fragment_view.findViewById(R.id.et_email);
        et_phone_no = fragment_view.findViewById(R.id.et_phone_no);
        et_password = fragment_view.findViewById(R.id.et_password);
        otpcode = fragment_view.findViewById(R.id.otpcode);

        //Declare TextView
        tv_state_name = fragment_view.findViewById(R.id.tv_state_name);
        tv_city_name = fragment_view.findViewById(R.id.tv_city_name);

        //Declare button
        btn_sign_up = fragment_view.findViewById(R.id.btn_sign_up);
        btn_verify = fragment_view.findViewById(R.id.btn_verify);

        otp_textinput = fragment_view.findViewById(R.id.otp_textinput);

        //Bind Click Listener
        btn_sign_up.setOnClickListener(this);
        btn_verify.setOnClickListener(this);
        // The picker rows, not the labels inside them, take the clicks that open the selection
        // dialogs.
        rl_selection_state.setOnClickListener(this);
        rl_selection_city.setOnClickListener(this);

        //Set default city and state text
        tv_city_name.setText("Lahore");
        // Defaults that match the first entry of each picker list, so registration always has a
        // state and city even if no picker is opened.
        tv_state_name.setText("Punjab");

    }

    /**
     * Sets the listener that runAPILoginUser calls to leave this screen after a successful login.
     */
    public void OnSetShowPreviousScreenListener(OnShowPreviousScreen listener) {
        this.show_screen_listener = listener;
    }

    public void OnGetSelectedProfilePictureListener(OnGetSelectedProfilePicture listener) {
        this.get_profile_listener = listener;
    }

    public void SetOnShowSocialProfilePic(OnShowSocialProfilePic listener) {
        this.show_social_pic_listener = listener;
    }


    /**
     * Builds the fixed city list and its searchable dialog; the list is captured by the click
     * callback, which maps the chosen position back to a name.
     */
    private void getAllCitiesName() {
        ArrayList<String> cities_list = new ArrayList<>();
        cities_list.add("Lahore");
        cities_list.add("Faisalabad");
        cities_list.add("Rawalpindi");
        cities_list.add("Gujranwala");
        cities_list.add("Multan");
        cities_list.add("Bahawalpur");
        cities_list.add("Sargodha");
        cities_list.add("Sialkot");
        cities_list.add("Jhang");
        cities_list.add("Dera Ghazi Khan");
        cities_list.add("Shekhupura");
        cities_list.add("Kasur");
        cities_list.add("Rahim Yar Khan");
        cities_list.add("Gujrat");
        cities_list.add("Sahiwal");
        cities_list.add("Okara");
        cities_list.add("Chiniot");
        cities_list.add("Kamoke");
        cities_list.add("Burewala");
        cities_list.add("Jhelum");
        cities_list.add("Sadiqabad");
        cities_list.add("Khanewal");
        cities_list.add("Hafizabad");
        cities_list.add("Muzaffargarh");
        cities_list.add("Khanpur");
        cities_list.add("Gojra");
        cities_list.add("Bahawalnagar");
        cities_list.add("Muridke");
        cities_list.add("Pakpattan");
        cities_list.add("Jaranwala");
        cities_list.add("Chishtian");
        cities_list.add("Daska");
        cities_list.add("Bhalwal");
        cities_list.add("Mandi Bahauddin");
        cities_list.add("Ahmadpur East");
        cities_list.add("Kamalia");
        cities_list.add("Vehari");
        cities_list.add("Wazirabad");
        cities_list.add("Khushab");
        cities_list.add("Chakwal");
        cities_list.add("Kot Adu");
        cities_list.add("Mianwali");
        cities_list.add("Islamabad");
        cities_list.add("Karachi");
        cities_list.add("Hyderabad");
        cities_list.add("Sukkur");
        cities_list.add("Larkana");
        cities_list.add("Mirpur Khas");
        cities_list.add("Nawabshah");
        cities_list.add("Jacobabad");
        cities_list.add("Shikarpur");
        cities_list.add("Tando Adam");
        cities_list.add("Dadu");
        cities_list.add("Tando Allahyar");
        cities_list.add("Mardan");
        cities_list.add("Mingora");
        cities_list.add("Kohat");
        cities_list.add("Abbottabad");
        cities_list.add("Dera Ismail Khan");
        cities_list.add("Nowshera");
        cities_list.add("Charsada");
        cities_list.add("Swabi");
        cities_list.add("Turbat");
        cities_list.add("Khuzdar");
        cities_list.add("Quetta");

        // The title and animation style are passed straight to the SpinnerDialog library.
        spinnerDialog_cities_name = new SpinnerDialog(getActivity(), cities_list, "Select or Search City Name", R.style.DialogAnimations_SmileWindow);// With 	Animation

        spinnerDialog_cities_name.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Reads the name by position from the same list given to the dialog.
                tv_city_name.setText(cities_list.get(position));
            }
        });
    }


    /**
     * Same pattern as getAllCitiesName with a fixed list of four state names.
     */
    private void getAllStatesName() {
        ArrayList<String> states_list = new ArrayList<>();
        states_list.add("Punjab");
        states_list.add("Sindh");
        states_list.add("KPK");
        states_list.add("Balochistan");

        spinnerDialog_states_name = new SpinnerDialog(getActivity(), states_list, "Select or Search State Name", R.style.DialogAnimations_SmileWindow);// With 	Animation

        spinnerDialog_states_name.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Only the label changes; the city picked earlier is kept even if it lies in
                // another state.
                tv_state_name.setText(states_list.get(position));
            }
        });
    }

    /**
     * Posts the registration form; the loading dialog opened here is closed on every failure path,
     * but on success it stays open across the follow-up login call.
     */
    private void runAPIRegisterUser(final String user_name, final String phone_no, final String email, final String password, final String user_pic_str, final String state, final String city, final String fb_token, final String gplus_token) {
        HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
        // Response handling is in two layers: a network or HTTP error goes to the error listener,
        // and a parsed response goes to the "status" object check.
        StringRequest register_user_request = new StringRequest(Request.Method.POST, Constants.API_NAME_REGISTER_USER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject response_object = new JSONObject(response);
                    JSONObject status_object = response_object.getJSONObject("status");

                    String status_code = status_object.getString("code");

                    // "1000" is the only code treated as success; any other code shows the
                    // server's "message" text.
                    if (status_code.equals("1000")) {
                        JSONObject data_object = response_object.getJSONObject("data");
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        editor.putString("user_id", data_object.getString("id"));
                        editor.putString("name", data_object.getString("full_name"));
                        editor.putString("email", data_object.getString("email"));
                        editor.putString("phone_no", data_object.getString("phone"));
                        editor.putString("city", data_object.getString("city"));
                        editor.putString("user_pic_name", data_object.getString("picture"));
                        // The "data" fields returned by the server, not the values typed in,
                        // become the stored profile, and the user is marked as logged in.
                        editor.putBoolean("is_user_login", true);

                        // commit writes synchronously, so the profile is stored before the login
                        // request is queued.
                        editor.commit();

                        //Run Login API
                        runAPILoginUser(email, password, "", "");

                    } else {
                        // Closes the dialog opened at the start of this method, since no login
                        // call follows on this path.
                        HelperAppLoadingDialog.closeLoadingDialog();
                        HelperAlertDialogMessage.showAlertMessage(getActivity(), status_object.getString("message"));
                    }

                } catch (JSONException e) {
                    // A body that cannot be parsed, or one missing "status", "data" or any stored
                    // key, ends here: it is logged and the dialog is closed with no message to the
                    // user.
                    Log.d("check_response_error", e.getMessage());
                    HelperAppLoadingDialog.closeLoadingDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("check_response_error", String.valueOf(error.getMessage()));
                // String.valueOf keeps the log call from getting a null message from a VolleyError
                // without one.
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Fields this form does not collect, such as address, father name and date of
                // birth, are sent as empty strings.
                Map<String, String> param = new HashMap<>();
                param.put("name", user_name);
                param.put("phone", phone_no);
                param.put("address", "");
                param.put("email", email);
                param.put("login_pass", password);
                param.put("father_name", "");
                param.put("dob", "");
                param.put("fb_token", fb_token);
                param.put("gplus_token", gplus_token);
                param.put("file", user_pic_str);
                param.put("state", state);
                param.put("city", city);
                return param;
            }
        };

        // A 50000 ms first timeout with Volley's default retry count and backoff multiplier.
        register_user_request.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(register_user_request);

    }

    /**
     * Logs in right after registration with the email and password just used; callers pass empty
     * tokens, so this is always an email-and-password login.
     */
    private void runAPILoginUser(final String email, final String password, final String fb_token, final String gplus_token) {
        StringRequest editMobileNo_volley = new StringRequest(Request.Method.POST, Constants.API_NAME_LOGIN_USER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject response_object = new JSONObject(response);
                            JSONObject status_object = response_object.getJSONObject("status");

                            String code = status_object.getString("code");

                            // Same status contract as registration: "1000" is success, anything
                            // else shows the server message.
                            if (code.equals("1000")) {

                                //Change is_social_login to false,in case if it was true
                                if (is_social_login_in_process) {
                                    // Clears the in-process flag and marks the social login done,
                                    // so a later modifyFragmentContent call will not pre-fill this
                                    // data again.
                                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();

                                    editor.putBoolean("is_social_login_in_process", false);
                                    editor.putBoolean("is_social_login_completed", true);

                                    editor.commit();
                                }

                                // Closes the loading dialog opened in runAPIRegisterUser; every
                                // branch here closes it.
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperToastMessage.showMessageToast(getActivity(), "User Register Login Successful!");

                                // Hands control back to the host, passing the review flag read
                                // from the arguments in onCreateView.
                                show_screen_listener.showPreviousScreen(is_review_in_process);

                            } else {
                                HelperAppLoadingDialog.closeLoadingDialog();
                                HelperAlertDialogMessage.showAlertMessage(getActivity(), status_object.getString("message"));
                            }

                        } catch (JSONException e) {
                            // A response that cannot be parsed only closes the dialog; the user is
                            // already registered, and the stored profile remains.
                            HelperAppLoadingDialog.closeLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HelperAppLoadingDialog.closeLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("email", email);
                param.put("password", password);
                param.put("fb_token", fb_token);
                param.put("plus_token", gplus_token);
                return param;
            }
        };
        // Same timeout and retry settings as the registration request, queued on the shared Volley
        // queue.
        editMobileNo_volley.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(editMobileNo_volley);
    }
}
