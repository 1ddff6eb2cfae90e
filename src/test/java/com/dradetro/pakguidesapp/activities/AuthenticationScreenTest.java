/*
 * Drives the login and sign-up screen through email login, password reset, phone verification and
 * sign-up, and the Facebook and Google hand-offs. Both tabs hold views with the same ids. The
 * on_sign_up flag picks which tab's fragment view() searches, and each test keeps it in step with
 * the ViewPager. Phone verification reads the sent code from the log tagged PhoneAuthProvider and
 * types a wrong code before the right one. Google sign-in is simulated by delivering a successful
 * sign-in result, built from JSON, straight to the activity.
 */
package com.dradetro.pakguidesapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradetro.pakguidesapp.AppTestCase;
import com.dradetro.pakguidesapp.R;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthenticationScreenTest extends AppTestCase {

    /**
     * Set by openAuthentication and reused by every helper that looks up views.
     */
    private AuthenticationScreen auth;

    /**
     * Must match the page shown: showSignUp sets it, openAuthentication clears it, and some tests
     * set it by hand before a helper clicks on the other tab.
     */
    private boolean on_sign_up;

    /** A view of the tab in use: both tabs hold an et_email and an et_password. */
    private View view(int id) {
        // The first fragment whose kind matches the flag is used, the sign-up fragment when
        // on_sign_up is true and any other fragment otherwise; null when none matches.
        for (android.support.v4.app.Fragment tab : auth.getSupportFragmentManager().getFragments()) {
            if ((tab instanceof com.dradetro.pakguidesapp.fragments.SignUpScreen) == on_sign_up) {
                return tab.getView().findViewById(id);
            }
        }
        return null;
    }

    private void showSignUp() {
        ((ViewPager) auth.findViewById(R.id.view_pager)).setCurrentItem(1);
        on_sign_up = true;
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private AuthenticationScreen openAuthentication() {
        on_sign_up = false;
        return auth = launch(AuthenticationScreen.class, new Intent());
    }

    /** Types the phone number and sends the code; returns the number the confirmation shows. */
    private String confirmPhone(String typed) {
        // Clearing the recorded dialogs makes a missing confirmation show up as null here instead
        // of an older dialog.
        ShadowDialog.reset();
        type(R.id.et_phone_no, typed);
        click(R.id.btn_verify);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // No dialog means the number was refused before sending, and the refusal is read from the
        // latest toast.
        if (confirmation == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // The number shown is the third child of the first LinearLayout in the confirmation's view
        // tree.
        TextView shown = (TextView) ((android.view.ViewGroup) find(confirmation.getWindow().getDecorView(), android.widget.LinearLayout.class)).getChildAt(2);
        return shown.getText().toString();
    }

    @Test
    public void emailLoginStoresTheUserAndReturnsToTheMainScreen() {
        openAuthentication();
        type(R.id.et_email, "ali@example.com");
        type(R.id.et_password, "wrong");
        // A wrong password first must leave the user on this screen with the server's refusal in a
        // dialog; the correct one then starts the main screen and stores user 1.
        click(R.id.btn_login);
        assertEquals("Invalid email or password.", dialogMessage());
        type(R.id.et_password, "ali12345");
        click(R.id.btn_login);
        assertEquals(MainScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("User Login Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("user_id", ""));
        assertEquals("Ali Raza", prefs().getString("name", ""));
    }

    @Test
    public void forgotPasswordSendsTheServersAnswer() {
        openAuthentication();
        click(R.id.rl_forgot_password);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty field is refused at once with a toast; an unknown address needs a round trip,
        // hence the wait, and a known one ends in a dialog and closes the reset dialog.
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter your email id.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_email_id)).setText("nobody@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        waitUntil("the refusal", () -> "No account is registered with this email.".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_email_id)).setText("sara@example.com");
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("A password reset link has been sent to sara@example.com.", dialogMessage());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void phoneNumbersAreCheckedAndNormalisedBeforeTheCodeIsSent() {
        openAuthentication();
        showSignUp();
        // Nine digits after 03 is refused; each of the five accepted spellings must reach the
        // confirmation in the same international form.
        assertEquals("Incorrect Phone Format", confirmPhone("030012345"));
        for (String typed : new String[]{"+923001234567", "923001234567", "0923001234567", "03001234567", "3001234567"}) {
            assertEquals(typed, "+923001234567", confirmPhone(typed));
        }
    }

    @Test
    public void signUpVerifiesThePhoneThenRegistersAndLogsIn() {
        openAuthentication();
        showSignUp();
        type(R.id.et_name, "Usman Tariq");
        type(R.id.et_email, "usman@example.com");
        type(R.id.et_password, "usman123");
        pick(view(R.id.rl_selection_state), "Sindh");
        pick(view(R.id.rl_selection_city), "Karachi");
        // Sign-up is refused until the phone is verified, then registers and stores the picked
        // city and the typed phone number.
        click(R.id.btn_sign_up);
        assertEquals("Please Verify Phone!", ShadowToast.getTextOfLatestToast());
        verifyPhone("03211234567");
        click(R.id.btn_sign_up);
        assertEquals(MainScreen.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("User Register Login Successful!", ShadowToast.getTextOfLatestToast());
        assertEquals("Karachi", prefs().getString("city", ""));
        assertEquals("03211234567", prefs().getString("phone_no", ""));
    }

    /** Sends the code to this number and types it back, after a wrong code first. */
    private void verifyPhone(String typed) {
        confirmPhone(typed);
        Button confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class);
        // Clearing the log makes entry 0 of the PhoneAuthProvider tag the message for this send.
        ShadowLog.clear();
        confirm.performClick();
        waitUntil("the code", () -> "Code Sent!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, view(R.id.otp_textinput).getVisibility());
        // The six captured digits are the code the test types back.
        Matcher sms = Pattern.compile("SMS to \\+923211234567: your verification code is (\\d{6})").matcher(ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg);
        assertTrue(sms.find());

        // Chooses a code guaranteed to differ from the sent one: 111111 when the sent code is
        // 000000, 000000 otherwise, so this first attempt is always refused.
        type(R.id.otpcode, sms.group(1).equals("000000") ? "111111" : "000000");
        click(R.id.btn_verify);
        waitUntil("the refusal", () -> "The credential used to sign in is invalid.".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.otpcode, sms.group(1));
        click(R.id.btn_verify);
        waitUntil("the sign up button", () -> view(R.id.btn_sign_up).getVisibility() == View.VISIBLE);
    }

    @Test
    public void facebookLoginHandsOverToTheFacebookSdk() {
        openAuthentication();
        click(R.id.rl_btn_facebook);
        // The Facebook button has to start the Facebook SDK's activity for a result.
        Intent handoff = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), handoff.getComponent().getClassName());
    }

    @Test
    public void googleLoginWithoutAnAccountGoesOnToSignUpPrefilled() throws Exception {
        openAuthentication();
        googleLoginGoesOnToSignUpPrefilled();
        // Play services' own "won't run" dialog may come before or after this one.
        waitUntil("the Google alert", () -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> messageOf(dialog) != null
                && messageOf(dialog).startsWith("Some of your informations has been retrieved from your Google Account")));
    }

    @Test
    public void googleLoginAfterAPhoneVerificationReportsTheAccountChosen() throws Exception {
        openAuthentication();
        showSignUp();
        verifyPhone("03211234567");
        // Back to the login tab, where chooseGoogleAccount clicks the Google button through
        // view().
        on_sign_up = false;
        googleLoginGoesOnToSignUpPrefilled();
    }

    @Test
    public void aGoogleSignInThatFirebaseRefusesClosesItsDialogAndCanBeTriedAgain() throws Exception {
        openAuthentication();
        // A token without the claims used elsewhere must be refused with a toast. No
        // ProgressDialog may stay visible, and a second sign-in with a full token must then
        // succeed.
        chooseGoogleAccount("e30.e30.sig");
        waitUntil("the refusal", () -> "Problem with Google Authentication".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("no progress dialog stays up", !(dialog instanceof ProgressDialog) || !dialog.isShowing());
        }
        googleLoginGoesOnToSignUpPrefilled();
    }

    private void googleLoginGoesOnToSignUpPrefilled() throws Exception {
        String claims = "{\"sub\":\"g-4711\",\"name\":\"Hina Malik\",\"email\":\"hina@example.com\",\"picture\":\"\"}";
        // The token's middle part is the claims JSON as URL-safe Base64 without padding or line
        // breaks.
        chooseGoogleAccount("e30." + Base64.encodeToString(claims.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig");
        // The prefilled fields are on the sign-up tab, so view() must search that fragment now.
        on_sign_up = true;
        waitUntil("the sign up screen", () -> ((ViewPager) auth.findViewById(R.id.view_pager)).getCurrentItem() == 1
                && "Hina Malik".equals(((EditText) view(R.id.et_name)).getText().toString()));
        assertEquals("hina@example.com", ((EditText) view(R.id.et_email)).getText().toString());
        // The claims' sub value is what ends up stored as gmail_token.
        assertEquals("g-4711", prefs().getString("gmail_token", ""));
    }

    /** Taps the Google button and comes back with an account holding this ID token. */
    private void chooseGoogleAccount(String id_token) throws Exception {
        click(R.id.rl_btn_gmail);
        // Runs the main looper so the click's work starts the sign-in activity before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sign_in = shadowOf(auth).getNextStartedActivityForResult().intent;
        // The account is built from JSON through GoogleSignInAccount.zaa, carrying the given ID
        // token.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-4711\",\"tokenId\":\"" + id_token
                + "\",\"email\":\"hina@example.com\",\"displayName\":\"Hina Malik\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        // Delivers RESULT_OK with the account and a success status as the extras the sign-in
        // result carries, as if the user had picked the account.
        shadowOf(auth).receiveResult(sign_in, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
    }
}
