// Stand-in for Firebase Auth (a sign-in service, not served): a credential from a Google ID token,
// whose JWT claims sub, name, email and picture name the user.
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAuthProvider {

    /**
     * The access token is ignored here; only the ID token's claims name the user.
     */
    public static AuthCredential getCredential(final String id_token, String access_token) {
        return new AuthCredential() {
            @Override
            FirebaseUser resolveUser() {
                try {
                    String payload = id_token.split("\\.")[1];
                    JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), "UTF-8"));
                    return new FirebaseUser(claims.getString("sub"), claims.optString("name", null),
                            claims.optString("email", null), claims.optString("picture", null));
                } catch (JSONException | RuntimeException | java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        };
    }
}
