/*
 * Hosts a two-tab Login/Sign Up pager and carries out the social sign-in flows that its fragments
 * ask for through the listener interfaces it implements. Facebook login, or Google sign-in
 * exchanged for a Firebase credential, ends by passing the name, picture URL, email and id to the
 * sign-in fragment's social login callback. A gallery image picked from the sign-up tab is scaled,
 * JPEG-compressed and Base64-encoded into selected_picture_str, which the sign-up fragment reads
 * back on demand. When a review was in progress, the restaurant data from the launching intent is
 * kept so that leaving returns to the restaurant detail screen; otherwise leaving opens the main
 * screen.
 */
package com.dradetro.pakguidesapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.adapters.TabsPagerAdapter;
import com.dradetro.pakguidesapp.fragments.SignInScreen;
import com.dradetro.pakguidesapp.fragments.SignUpScreen;
import com.dradetro.pakguidesapp.interfaces.OnCallSocialLoginAPI;
import com.dradetro.pakguidesapp.interfaces.OnGetSelectedProfilePicture;
import com.dradetro.pakguidesapp.interfaces.OnLoginFacebook;
import com.dradetro.pakguidesapp.interfaces.OnShowPreviousScreen;
import com.dradetro.pakguidesapp.interfaces.OnShowSignUpScreen;
import com.dradetro.pakguidesapp.interfaces.OnShowSocialProfilePic;
import com.dradetro.pakguidesapp.interfaces.OnSignInGmailButton;
import com.dradetro.pakguidesapp.interfaces.OnUpdateFragmentContent;
import com.dradetro.pakguidesapp.models.Restaurant;
import com.dradetro.pakguidesapp.utils.HelperProgressDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationScreen extends AppCompatActivity implements OnShowPreviousScreen, OnGetSelectedProfilePicture,
                                        TabLayout.OnTabSelectedListener,
                                        View.OnClickListener, OnShowSignUpScreen, OnLoginFacebook,OnShowSocialProfilePic,OnSignInGmailButton{

    //main container reference

    private RelativeLayout rl_main_container;

    //toolbar referece

    private Toolbar toolbar_authintication;


    //Tab Layout

    private TabLayout sliding_tab;
    /**
     * Page 0 holds the Login fragment and page 1 the Sign Up fragment, in the order setupViewPager
     * adds them.
     */
    private ViewPager view_pager;

    /**
     * These three views are shown or hidden together by onTabSelected; the select and circle views
     * also open the image picker.
     */
    private ImageView iv_select_profile_pic;
    private CircularImageView iv_circle_profile_pic;
    private ImageView iv_sign_in_pic;

    /**
     * Set only when is_review_in_process is true; otherwise both stay null and are never sent
     * anywhere.
     */
    private ArrayList<Restaurant> restaurants_list;
    private Restaurant restaurant_selected;
    private boolean is_review_in_process;

    /**
     * Base64 JPEG of the picked picture; it stays empty until a pick succeeds, so
     * getSelectedProfilePicture returns "" before that.
     */
    private String selected_picture_str = "";

    //interface reference

    private OnUpdateFragmentContent update_content_listener;
    /**
     * Receives every activity result whose request code is neither a successful picture pick nor
     * REQUEST_CODE_SIGN_IN; the Facebook login result arrives this way.
     */
    private CallbackManager callbackManager;

    //social login listener

    private OnCallSocialLoginAPI call_social_login_listener;

    //google login integration
    private int REQUEST_CODE_SIGN_IN = 12;
    /**
     * Rebuilt on each Google button tap by googleSignInInitializations, which first stops the
     * previous one.
     */
    private GoogleApiClient googleApiClient;

    //firebase integration
    private FirebaseAuth firebase_auth;
    /**
     * Replaced on each Google button tap; remove calls use whichever listener the field holds at
     * that moment.
     */
    private FirebaseAuth.AuthStateListener authStateListener;

    /**
     * Read by ConvertSocialImages on its background thread, so it must be set before execute is
     * called.
     */
    private String social_profile_pic_url = "";
    /**
     * Written in doInBackground and read in onPostExecute; a task started later overwrites it.
     */
    private Bitmap bitmap_social_pic;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_screen);

        // Must run before anything touches the views, because it fills every view field used
        // below.
        initializations();

        //getting reviews
        Intent intent = getIntent();

        // Defaults to false when the extra is absent, so a plain launch goes back to the main
        // screen on exit.
        is_review_in_process  = intent.getBooleanExtra("is_adding_reveiw_in_process", false);

        //if user is writing a review, keep the restaurant data to return to it

        if (is_review_in_process) {

            // Cast unchecked; the extras must hold the same types that displayPreviousScreen puts
            // back with these keys.
            restaurants_list = (ArrayList<Restaurant>) intent.getSerializableExtra("restaurants_list");
            restaurant_selected = (Restaurant) intent.getSerializableExtra("restaurants_selected");
        }



        // Give the TabLayout the ViewPager
        sliding_tab.setupWithViewPager(view_pager);
        // Must follow the read of is_review_in_process, because the flag is written into the
        // fragments' arguments here.
        setupViewPager(view_pager);

        //facebook instance
         callbackManager = CallbackManager.Factory.create();
        // Only onSuccess reacts; a cancelled or failed login changes nothing on screen.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // The Facebook user id from the access token is what setFacebookData
                        // receives as its token argument.
                        setFacebookData(loginResult,loginResult.getAccessToken().getUserId());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });



    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View view) {

        // Both profile picture views share this listener; the chosen image returns to
        // onActivityResult under request code 1.
        Intent  intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,1);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:

                // The Up arrow leaves the same way as the back key.
                displayPreviousScreen(is_review_in_process);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Other keys return false and are not handled here.
        if(keyCode == KeyEvent.KEYCODE_BACK){

            displayPreviousScreen(is_review_in_process);
            return true;

        }

        return false;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //checking if result is a picked picture, Google sign in or Facebook login
        if(requestCode == 1 && resultCode == RESULT_OK && data != null) {

            //getting URI
            Uri file_path = data.getData();
            // A cancelled pick, or a code-1 result without data, skips this branch and falls to
            // the final else.
            Bitmap bitmap = null;

            try {

                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), file_path);
                // Scaled so its longer side is 300 px before encoding and display.
                bitmap = getResizedBitmap(bitmap,300);
                selected_picture_str = getStringImage(bitmap);
                HelperToastMessage.showMessageToast(this,"Picture Is Attached!");
                iv_circle_profile_pic.setImageBitmap(bitmap);


            } catch (IOException e) {
                // On failure the previous selected_picture_str is kept and no toast is shown.
                e.printStackTrace();
            }

        }
        else if (requestCode == REQUEST_CODE_SIGN_IN){

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Success starts the Firebase exchange; the auth state listener added in
            // signInGmailButton then picks up the signed-in user.
            if(result.isSuccess()){

                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
                // The dialog is shown after sign-in has started. The social login closes it on
                // success, and firebaseAuthWithGoogle on failure.
                HelperProgressDialog.showDialog(this,"","Loading...");

            }
            else {

                // Failure undoes the tap's setup: the dialog, the listener and the client are all
                // released so the next tap starts fresh.
                HelperProgressDialog.closeDialog();
                firebase_auth.removeAuthStateListener(authStateListener);
                googleApiClient.stopAutoManage(AuthenticationScreen.this);
                googleApiClient.disconnect();


            }

        }

        else{
            // Forwarding here is what lets the Facebook SDK fire the callback registered in
            // onCreate.
            callbackManager.onActivityResult(requestCode,resultCode,data);

        }

    }

    @Override
    public String getSelectedProfilePicture() {

        // Empty string means no picture has been picked yet.
        return selected_picture_str;
    }

    @Override
    public void showPreviousScreen(boolean is_review_in_process) {

        displayPreviousScreen(is_review_in_process);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {


        // Tab 0 is Login and shows the sign-in image; any other tab shows the profile picture
        // picker.
        if(tab.getPosition() == 0){

            iv_sign_in_pic.setVisibility(View.VISIBLE);

            iv_circle_profile_pic.setVisibility(View.GONE);
            iv_select_profile_pic.setVisibility(View.GONE);

        }
        else{

            iv_sign_in_pic.setVisibility(View.GONE);

            iv_circle_profile_pic.setVisibility(View.VISIBLE);
            iv_select_profile_pic.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void showSignUpScreen() {

        // The page switches first, then the sign-up fragment is told to update;
        // update_content_listener is set in setupViewPager, and stays null if that fragment does
        // not implement the interface.
        view_pager.setCurrentItem(1);
        update_content_listener.modifyFragmentContent();
    }

    @Override
    public void loginFacebook() {
        // The result returns through onActivityResult to callbackManager and then to onSuccess.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("user_friends","email","public_profile"));
    }

    @Override
    public void showSocialProfilePic(String profile_pic_url) {

        social_profile_pic_url = profile_pic_url;

        // "no profile picture" is the marker both social paths use when there is no image URL; it
        // skips the download, and any other string is fetched as a URL.
        if( !social_profile_pic_url.equals("no profile picture")) {
            ConvertSocialImages convert_social_image = new ConvertSocialImages();
            convert_social_image.execute();
        }
    }

    @Override
    public void signInGmailButton() {

        // A new GoogleApiClient and auth listener are built on every tap. The listener is removed
        // on failure or once a user is reported, and the previous client is stopped before the next
        // one is built.
        googleSignInInitializations();
        // Added before the sign-in activity starts so the listener is in place when Firebase
        // reports the user.
        firebase_auth.addAuthStateListener(authStateListener);
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient),REQUEST_CODE_SIGN_IN);


    }



    private void setFacebookData(LoginResult loginResult,String token)
    {

      final  String user_id = token;
        // The callback runs once executeAsync's request finishes, not during this method.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback()
                {
                    @Override
                    public void onCompleted(JSONObject object,GraphResponse response)
                    {
                        try
                        {
                            // Every request value is read through response.getJSONObject(), not
                            // through the object parameter. The email and gender may be withheld
                            // by the user; they are then empty and the login goes on.
                            Log.d("social_login","Token: "+user_id);
                            // Application code
                            String email = response.getJSONObject().optString("email");
                            // Names use getString, so a missing first or last name throws
                            // JSONException and callSocialLogin is not reached.
                            String firstName = response.getJSONObject().getString("first_name");
                            String lastName = response.getJSONObject().getString("last_name");
                            String gender = response.getJSONObject().optString("gender");
                            // Kept unless a current Profile exists to supply a 200x200 picture
                            // URI.
                            String profile_pic = "no profile picture";

                            Profile.getCurrentProfile();
                            String user_full_name = firstName+" "+lastName;
                            if (Profile.getCurrentProfile() != null) {
                                Log.d("social_login","ProfilePic"+ Profile.getCurrentProfile().getProfilePictureUri(200, 200));
                                profile_pic = ""+Profile.getCurrentProfile().getProfilePictureUri(200, 200);
                            }

                            Log.d("social_login","Email "+ email);
                            Log.d("social_login","FirstName "+ firstName);
                            Log.d("social_login","LastName "+ lastName);
                            Log.d("social_login","Gender "+ gender);


                            // The Facebook user id goes in the fifth argument and the sixth is
                            // empty; the Google path fills the sixth with the Firebase uid
                            // instead.
                            call_social_login_listener.callSocialLogin(AuthenticationScreen.this, user_full_name, profile_pic, email, user_id,"");




                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Only these fields are returned by the request; the names and email read above must be
        // among them.
        parameters.putString("fields", "id,email,first_name,last_name,gender");
        request.setParameters(parameters);
        request.executeAsync();


    }

    /**
     * Exchanges the Google ID token for a Firebase credential; only failure is handled here,
     * because success is reported through authStateListener.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount account){

        // The ID token exists because the sign-in options call requestIdToken; the access token
        // argument is null.
        AuthCredential credentials = GoogleAuthProvider.getCredential(account.getIdToken(),null);
        firebase_auth.signInWithCredential(credentials)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if( ! task.isSuccessful()){

                            // Closes the dialog opened after sign-in started and detaches the
                            // listener so a later auth change does not log in.
                            HelperProgressDialog.closeDialog();
                            firebase_auth.removeAuthStateListener(authStateListener);
                            HelperToastMessage.showSampleToast(AuthenticationScreen.this,"Problem with Google Authentication");
                        }

                    }
                });


    }

    /**
     * Sets up Firebase, a fresh GoogleApiClient and a fresh auth listener; signInGmailButton must
     * call it before using either field.
     */
    private void googleSignInInitializations() {

        firebase_auth = FirebaseAuth.getInstance();

        // Only one client may be auto-managed on this activity at a time.
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(this);
            googleApiClient.disconnect();
        }

        /* Google Sign in Options*/

        //getting details
        GoogleSignInOptions google_integration_options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();


        // Auto-managed on this activity; connection failures are ignored by the empty handler.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                }).addApi(Auth.GOOGLE_SIGN_IN_API, google_integration_options)
                .build();
        // Firebase also calls this listener when it is added, so a user already signed in to
        // Firebase is reported at once.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                // A null user means signed out or not yet signed in; the listener then waits.
                if(firebaseAuth.getCurrentUser() != null){

                    String user_full_name = firebaseAuth.getCurrentUser().getDisplayName();
                    String user_email = firebaseAuth.getCurrentUser().getEmail();
                    String user_profile_pic_url = "";

                    if(firebaseAuth.getCurrentUser().getPhotoUrl() != null){

                        user_profile_pic_url = ""+firebaseAuth.getCurrentUser().getPhotoUrl();
                    }
                    else {

                        // Same marker as the Facebook path, so showSocialProfilePic skips the
                        // download.
                        user_profile_pic_url = "no profile picture";
                    }

                    Log.d("social_login","Email "+ user_email);
                    Log.d("social_login","FirstName "+ user_full_name);



                    // The listener removes itself so later state changes cannot call
                    // callSocialLogin a second time.
                    firebaseAuth.removeAuthStateListener(authStateListener);
                    if(googleApiClient != null) {
                        if (googleApiClient.isConnected()) {
                            // Signing out of the Google client happens only if it is connected.
                            Auth.GoogleSignInApi.signOut(googleApiClient);
                        }
                    }

                    // The email and display name come from the Firebase user; the Facebook id slot
                    // is left empty.
                    call_social_login_listener.callSocialLogin(AuthenticationScreen.this, user_full_name, user_profile_pic_url, user_email, "", firebaseAuth.getCurrentUser().getUid());

                }

            }
        };


    }

    /**
     * Example: a 1200x800 bitmap becomes 300x200, is JPEG-compressed at quality 30, and Base64
     * NO_WRAP yields one line with no breaks.
     */
    public String getStringImage(Bitmap bitmap){

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int new_width = 300;
        Bitmap new_bitmap = getResizedBitmap(bitmap,new_width);
        new_bitmap.compress(Bitmap.CompressFormat.JPEG,30,byteArrayOutputStream);
        byte [] byteArrayImage = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP);

        return encodedImage;
    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. Example with 300:
     * 800x1200 gives ratio 0.667, so height 300 and width 200; a square image takes the else
     * branch and becomes 300x300. Smaller images are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    private void initializations() {

        //relative layout reference
        rl_main_container = (RelativeLayout) findViewById(R.id.rl_main_container);

        //toolbar reference
        toolbar_authintication = (Toolbar) findViewById(R.id.toolbar_authintication);

        //tab Layout reference
        sliding_tab = (TabLayout) findViewById(R.id.sliding_tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        //image view references
        iv_sign_in_pic = (ImageView) findViewById(R.id.iv_sign_in_pic);
        iv_select_profile_pic = (ImageView) findViewById(R.id.iv_select_profile_pic);
        iv_circle_profile_pic = (CircularImageView) findViewById(R.id.iv_circle_profile_pic);




        //setting toolbar and listeners
        setSupportActionBar(toolbar_authintication);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sliding_tab.addOnTabSelectedListener(this);
        iv_select_profile_pic.setOnClickListener(this);
        iv_circle_profile_pic.setOnClickListener(this);

        // Alpha 80 out of 255 makes the container background mostly transparent.
        rl_main_container.getBackground().setAlpha(80);

        //setting by default visibility to gone
        iv_select_profile_pic.setVisibility(View.GONE);
        iv_circle_profile_pic.setVisibility(View.GONE);
    }

    private void displayPreviousScreen(boolean is_review_in_process) {

        Intent intent;

        // The restaurant data goes back under the same keys onCreate read, so the detail screen
        // gets its original extras.
        if(is_review_in_process){

            intent = new Intent(AuthenticationScreen.this, RestaurantDetailScreen.class);
            intent.putExtra("restaurants_list",restaurants_list);
            intent.putExtra("restaurants_selected",restaurant_selected);
        }

        else {
            intent = new Intent(AuthenticationScreen.this, MainScreen.class);
        }

        startActivity(intent);
        // This screen finishes, so going back does not return to it.
        finish();
    }


    //function responsible for pagerViewer
    private void setupViewPager(ViewPager viewPager) {

        //create new adapter
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());

        //add fragments
        SignInScreen single_tab_login_screen = new SignInScreen();
        // Each fragment calls back into this activity through the listeners set here.
        single_tab_login_screen.OnSetShowPreviousScreenListener(this);
        single_tab_login_screen.OnShowSignUpScreenListener(this);
        single_tab_login_screen.OnLoginFacebook(this);
        single_tab_login_screen.OnSignInGmailButton(this);
        SignUpScreen sign_up_screen = new SignUpScreen();
        sign_up_screen.OnSetShowPreviousScreenListener(this);
        sign_up_screen.OnGetSelectedProfilePictureListener(this);
        sign_up_screen.SetOnShowSocialProfilePic(this);




        //creating new bundle object to pass to fragments
        if(is_review_in_process){

            // Both fragments read the review flag under this key from their arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_adding_review_in_process_bundle", true);
            single_tab_login_screen.setArguments(bundle);
            sign_up_screen.setArguments(bundle);
        }

        else {

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_adding_review_in_process_bundle", false);
            single_tab_login_screen.setArguments(bundle);
            sign_up_screen.setArguments(bundle);
        }

        //checking if sign up fragment implements the content update interface
        if(sign_up_screen instanceof OnUpdateFragmentContent){

            // If the fragment does not implement the interface, the field stays null.
            update_content_listener = (OnUpdateFragmentContent) sign_up_screen;

        }

        //checking if sign in fragment implements the social login interface
        if(single_tab_login_screen instanceof OnCallSocialLoginAPI){

           // The social login result of both providers goes to this fragment.
           call_social_login_listener = (OnCallSocialLoginAPI) single_tab_login_screen;

        }




        // The order added decides the page positions that onTabSelected and showSignUpScreen
        // depend on.
        adapter.addFragment(single_tab_login_screen, "Login");
        adapter.addFragment(sign_up_screen, "Sign Up");

        viewPager.setAdapter(adapter);

    }

    /**
     * Downloads the social picture off the UI thread and shows it in the circular image view; it
     * works through the activity's fields, not its parameters or result.
     */
    class ConvertSocialImages extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected Void doInBackground(Void... voids) {


            //running in background
            bitmap_social_pic = getSocialProfilePicture(social_profile_pic_url);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the UI thread; a null bitmap clears the image.
            iv_circle_profile_pic.setImageBitmap(bitmap_social_pic);
        }
    }

    /**
     * Returns null when the URL is malformed, the connection fails or the stream cannot be
     * decoded; it blocks, so it must run off the UI thread.
     */
    public static Bitmap getSocialProfilePicture(String download_url) {


        Bitmap bitmap=null;
        try {
            URL url = new URL(download_url);
            URLConnection connection = url.openConnection();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;


    }




}
