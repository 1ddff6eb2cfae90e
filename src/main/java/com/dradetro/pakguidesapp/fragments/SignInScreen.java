/*
 * Signs a user in and stores the returned profile locally. Sign-in works by email and password, or
 * by a Facebook or Google token that the host hands in through callSocialLogin. Every path posts
 * to the login endpoint with Volley. A "1000" status code means success: the returned profile is
 * written to the "app_shared_preference" store and control returns through the previous-screen
 * listener. When the server reports no linked social account, the social details are saved instead
 * and the sign-up screen is opened. A dialog also lets the user send an email address to the
 * forgot-password endpoint.
 */
package com.dradetro.pakguidesapp.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.dradetro.pakguidesapp.R;
import com.dradetro.pakguidesapp.interfaces.OnCallSocialLoginAPI;
import com.dradetro.pakguidesapp.interfaces.OnLoginFacebook;
import com.dradetro.pakguidesapp.interfaces.OnShowPreviousScreen;
import com.dradetro.pakguidesapp.interfaces.OnShowSignUpScreen;
import com.dradetro.pakguidesapp.interfaces.OnSignInGmailButton;
import com.dradetro.pakguidesapp.utils.Constants;
import com.dradetro.pakguidesapp.utils.HelperAlertDialogMessage;
import com.dradetro.pakguidesapp.utils.HelperAppLoadingDialog;
import com.dradetro.pakguidesapp.utils.HelperProgressDialog;
import com.dradetro.pakguidesapp.utils.HelperToastMessage;
import com.dradetro.pakguidesapp.utils.HelperVolleyRequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInScreen extends Fragment implements View.OnClickListener, OnCallSocialLoginAPI {

	private View fragment_view;
	private RelativeLayout rl_btn_facebook, rl_btn_gmail, rl_forgot_password;
	private EditText et_email, et_password;
	private Button btn_login;
	/**
	 * These listeners are set by the host through the public setters below and are called without
	 * null checks, so each must be registered before the matching button is clicked or a response
	 * arrives.
	 */
	private OnShowPreviousScreen show_screen_listener;
	private OnLoginFacebook login_fb_listener;
	private OnSignInGmailButton sign_in_gmail_listener;
	private OnShowSignUpScreen show_sign_up_listener;
	private AlertDialog alert_dialog;
	/**
	 * Read from the fragment arguments and passed unchanged to showPreviousScreen, so the host can
	 * tell whether the login interrupted an unfinished review. It stays false when there are no
	 * arguments, because getBoolean returns false for a missing key.
	 */
	private boolean is_review_in_process;
	/**
	 * Set only by callSocialLogin and read when the social login response arrives, where they are
	 * saved for the sign-up screen.
	 */
	private String user_name, profile_pic, email;
	private FirebaseAuth firebaseAuth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragment_view = inflater.inflate(R.layout.fragment_sign_in_screen, container, false);
		initializations();
		// The Firebase instance is used only to sign out in callSocialLogin. The fragment must be
		// created before the host calls that method.
		firebaseAuth = FirebaseAuth.getInstance();
		Bundle args = getArguments();
		if (args!=null){
			is_review_in_process = args.getBoolean("is_adding_review_in_process_bundle");
		}
		return fragment_view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_login:
				// Empty Facebook and Google tokens mark this as a plain email login. The fields
				// are sent as typed, even when empty, and the server's status message is shown if
				// it rejects them.
				runAPILoginUser(et_email.getText().toString(), et_password.getText().toString(), "", "");
				break;

			case R.id.rl_forgot_password:
				showforgotPasswordDialog();
				break;

			case R.id.rl_btn_facebook:
				// Facebook and Google sign-in are handled by the host, which is expected to report
				// the result back through callSocialLogin.
				login_fb_listener.loginFacebook();
				break;

			case R.id.rl_btn_gmail:
				sign_in_gmail_listener.signInGmailButton();
				break;
		}
	}

	@Override
	public void callSocialLogin(Context context, String user_full_name, String profile_pic, String email, String fb_token, String gmail_token) {
		user_name = user_full_name;
		this.profile_pic = profile_pic;
		this.email = email;
		// A non-empty Google token signs the user out of Firebase before the backend call; a
		// Facebook call with an empty Google token leaves Firebase as it is. The token must not be
		// null: pass "" when there is no token.
		if (gmail_token.length()>0){
			firebaseAuth.signOut();
		}
		runAPILogInSocialAccounts(email, fb_token,gmail_token);
	}

	private void initializations(){
		rl_btn_facebook = (RelativeLayout)fragment_view.findViewById(R.id.rl_btn_facebook);
		rl_btn_gmail = (RelativeLayout)fragment_view.findViewById(R.id.rl_btn_gmail);
		rl_forgot_password = (RelativeLayout)fragment_view.findViewById(R.id.rl_forgot_password);

		et_email = (EditText) fragment_view.findViewById(R.id.et_email);
		et_password = (EditText) fragment_view.findViewById(R.id.et_password);

		btn_login = (Button) fragment_view.findViewById(R.id.btn_login);
		btn_login = (Button) fragment_view.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		rl_btn_facebook.setOnClickListener(this);
		rl_btn_gmail.setOnClickListener(this);
		rl_forgot_password.setOnClickListener(this);
	}

	public void OnSetShowPreviousScreenListener(OnShowPreviousScreen listener){
		show_screen_listener = listener;
	}

	public void OnShowSignUpScreenListener(OnShowSignUpScreen listener){
		show_sign_up_listener  = listener;
	}

	public void OnLoginFacebook(OnLoginFacebook listener) {
		login_fb_listener = listener;
	}

	public void OnSignInGmailButton(OnSignInGmailButton listener) {
		sign_in_gmail_listener = listener;
	}

	private void showforgotPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(R.layout.dialog_custom_forgot_password);
		alert_dialog = builder.create();
		// The dialog cannot be dismissed by back or an outside touch, so only the Cancel button or
		// a forgot-password response closes it.
		alert_dialog.setCancelable(false);
		alert_dialog.setCanceledOnTouchOutside(false);
		alert_dialog.show();
		// show() must run before these lookups, because an AlertDialog installs its content view
		// only when it is first shown; before that, findViewById would return null.
		final Button btn_send = (Button) alert_dialog.findViewById(R.id.btn_send);
		final EditText et_email_dialog = (EditText) alert_dialog.findViewById(R.id.et_email_id);
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field shows a toast and sends nothing. Whitespace-only text still
				// counts as input and is sent.
				if (et_email_dialog.getText().toString().length() > 0) {
					runAPIForgotPassword(et_email_dialog.getText().toString());
				} else {
					HelperToastMessage.showMessageToast(getActivity(), "Please enter your email id.");
				}
			}
		});

		Button btn_cancel = (Button) alert_dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (alert_dialog != null && alert_dialog.isShowing()){
					alert_dialog.dismiss();
				}
			}
		});
	}

	private void runAPILoginUser(final String email, final String password, final String fb_token, final String gplus_token){
		// The loading dialog opened here is closed on every outcome: success, a non-"1000" status,
		// a JSON parse failure and a network error.
		HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
		StringRequest _request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOGIN_USER, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject _obj = new JSONObject(response);
					JSONObject _status_obj = _obj.getJSONObject("status");
					// The status code is compared as a string, so the server must return "1000"
					// exactly.
					if (_status_obj.getString("code").equals("1000")){
						JSONObject _data_obj = _obj.getJSONObject("data");
						SharedPreferences.Editor _editor = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).edit();
						_editor.putString("user_id", _data_obj.getString("id"));
						_editor.putString("name", _data_obj.getString("full_name"));
						_editor.putString("email", _data_obj.getString("email"));
						_editor.putString("phone_no", _data_obj.getString("phone"));
						_editor.putString("city", _data_obj.getString("city"));
						_editor.putString("user_pic_name", _data_obj.getString("picture"));
						_editor.putBoolean("is_user_login", true);
						// commit writes synchronously, so the stored profile and login flag are
						// already saved when the previous screen is shown on the next line.
						_editor.commit();

						HelperAppLoadingDialog.closeLoadingDialog();
						HelperToastMessage.showMessageToast(getActivity(), "User Login Successful!");
						show_screen_listener.showPreviousScreen(is_review_in_process);
					}else {
						HelperAppLoadingDialog.closeLoadingDialog();
						HelperAlertDialogMessage.showAlertMessage(getActivity(), _status_obj.getString("message"));
					}

				}catch (JSONException e){
					// A response that is not the expected JSON only closes the loading dialog, and
					// the user sees no message.
					HelperAppLoadingDialog.closeLoadingDialog();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure or timeout closes the dialog without a message, and the user
				// stays on this screen.
				HelperAppLoadingDialog.closeLoadingDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> _params = new HashMap<String, String>();
				_params.put("email", email);
				_params.put("password", password);
				_params.put("fb_token", fb_token);
				_params.put("gplus_token", gplus_token);
				return _params;
			}
		};
		int socketTimeout = 50000;
		// Each attempt waits up to 50000 ms. With Volley's default backoff multiplier of 1, a
		// retry grows the timeout by itself: 50000 + 50000 gives 100000 ms for the second attempt.
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		_request.setRetryPolicy(policy);
		HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(_request);
	}

	/**
	 * Unlike the other two requests, this one does not open a loading dialog. It closes
	 * HelperProgressDialog on every outcome, so any progress dialog shown for the social flow must
	 * already be open when this runs.
	 */
	private void runAPILogInSocialAccounts(final String email, final String fb_token, final String gplus_token){
		StringRequest _request = new StringRequest(Request.Method.POST, Constants.API_NAME_LOGIN_USER, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject _obj = new JSONObject(response);
					JSONObject _status_obj = _obj.getJSONObject("status");
					// The success branch stores exactly the same keys as the email login, so later
					// screens cannot tell which method signed the user in.
					if (_status_obj.getString("code").equals("1000")){
						JSONObject _data_obj = _obj.getJSONObject("data");
						SharedPreferences.Editor _editor = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).edit();
						_editor.putString("user_id", _data_obj.getString("id"));
						_editor.putString("name", _data_obj.getString("full_name"));
						_editor.putString("email", _data_obj.getString("email"));
						_editor.putString("phone_no", _data_obj.getString("phone"));
						_editor.putString("city", _data_obj.getString("city"));
						_editor.putString("user_pic_name", _data_obj.getString("picture"));
						_editor.putBoolean("is_user_login", true);
						_editor.commit();

						HelperProgressDialog.closeDialog();
						Toast.makeText(getActivity(), "User Login Successfully", Toast.LENGTH_LONG).show();
						show_screen_listener.showPreviousScreen(is_review_in_process);
					}else {
						// The dialog is closed before the message text is checked, so it is also
						// gone when the sign-up screen opens.
						HelperProgressDialog.closeDialog();
						// No account linked yet: keep the social data and continue on the sign up screen
						if (_status_obj.getString("message").equals("No Facebook account exists.")){
							SharedPreferences.Editor _editor = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).edit();
							_editor.putBoolean("is_social_login_in_process", true);
							_editor.putBoolean("is_social_login_completed", false);
							// The token for the other provider is stored as "", so the sign-up
							// screen finds only one social token set.
							_editor.putString("facebook_token", fb_token);
							_editor.putString("gmail_token", "");
							// user_name and profile_pic come from the fields set in
							// callSocialLogin. email here is this method's parameter, which
							// shadows the field but carries the same value from callSocialLogin.
							_editor.putString("social_user_name",user_name);
							_editor.putString("social_user_email",email);
							_editor.putString("social_user_profile_pic",profile_pic);
							_editor.commit();
							// The sign-up screen is shown first and the explanatory alert is then
							// raised over it.
							show_sign_up_listener.showSignUpScreen();
							HelperAlertDialogMessage.showAlertMessage(getActivity(), "Some of your informations has been retrieved from your FaceBook Account, in order to attached your FaceBook Account you need to provide other remaining information for this App.");
						} else if (_status_obj.getString("message").equals("No Google account exists.")){
							SharedPreferences.Editor _editor = getActivity().getSharedPreferences("app_shared_preference", Context.MODE_PRIVATE).edit();
							_editor.putBoolean("is_social_login_in_process", true);
							_editor.putBoolean("is_social_login_completed", false);
							_editor.putString("facebook_token", "");
							// For a Google account, gplus_token is stored under the "gmail_token"
							// key that the Facebook branch above clears.
							_editor.putString("gmail_token", gplus_token);
							_editor.putString("social_user_name",user_name);
							_editor.putString("social_user_email",email);
							_editor.putString("social_user_profile_pic",profile_pic);
							_editor.commit();
							show_sign_up_listener.showSignUpScreen();
							HelperAlertDialogMessage.showAlertMessage(getActivity(), "Some of your informations has been retrieved from your Google Account, in order to attached your Google Account you need to provide other remaining information for this App.");
						} else {
							// Any other failure message is shown as is, and nothing is stored.
							HelperAlertDialogMessage.showAlertMessage(getActivity(), _status_obj.getString("message"));
						}
					}

				}catch (JSONException e){
					HelperProgressDialog.closeDialog();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				HelperProgressDialog.closeDialog();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> _params = new HashMap<String, String>();
				// Email and password are sent empty, so the server must identify the user from
				// whichever token is non-empty.
				_params.put("email", "");
				_params.put("password", "");
				_params.put("fb_token", fb_token);
				_params.put("gplus_token", gplus_token);
				return _params;
			}
		};
		int socketTimeout = 50000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		_request.setRetryPolicy(policy);
		HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(_request);
	}

	private void runAPIForgotPassword(final String email_id){
		// After this call the forgot-password dialog stays open on a non-"1000" status, so the
		// user can correct the address after the toast. It is dismissed on success, on a parse
		// failure and on a network error.
		HelperAppLoadingDialog.showAppLoadingDialog(getActivity());
		StringRequest _request = new StringRequest(Request.Method.POST, Constants.API_NAME_FORGOT_PASSWORD, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject _obj = new JSONObject(response);
					JSONObject _status_obj = _obj.getJSONObject("status");
					if (_status_obj.getString("code").equals("1000")){
						HelperAppLoadingDialog.closeLoadingDialog();
						HelperAlertDialogMessage.showAlertMessage(getActivity(), _status_obj.getString("message"));
						// The success message is shown in a separate alert before the input dialog
						// is dismissed. alert_dialog holds the most recently created
						// forgot-password dialog.
						if (alert_dialog != null && alert_dialog.isShowing()) {
							alert_dialog.dismiss();
						}
					}else {
						HelperAppLoadingDialog.closeLoadingDialog();
						HelperToastMessage.showMessageToast(getActivity(), _status_obj.getString("message"));
					}
				}catch (JSONException e){
					HelperAppLoadingDialog.closeLoadingDialog();
					// A parse failure closes both dialogs with no message.
					if (alert_dialog != null && alert_dialog.isShowing()) {
						alert_dialog.dismiss();
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				HelperAppLoadingDialog.closeLoadingDialog();
				if (alert_dialog != null && alert_dialog.isShowing()) {
					alert_dialog.dismiss();
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> _params = new HashMap<String, String>();
				// Only the email is posted, with the same 50000 ms retry policy as the login
				// requests.
				_params.put("email",email_id);
				return _params;
			}
		};
		int socketTimeout = 50000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		_request.setRetryPolicy(policy);
		HelperVolleyRequestQueue.getRequestInstance(getActivity()).addRequest(_request);
	}

}
