// Stand-in for Firebase Auth (a sign-in service, not served): the signed-in user.
package com.google.firebase.auth;

import android.net.Uri;

/**
 * Holds fixed user fields; getPhotoUrl gives null for a null or empty string.
 */
public class FirebaseUser {

    private final String uid, display_name, email, photo_url;

    FirebaseUser(String uid, String display_name, String email, String photo_url) {
        this.uid = uid;
        this.display_name = display_name;
        this.email = email;
        this.photo_url = photo_url;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return display_name;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photo_url == null || photo_url.isEmpty() ? null : Uri.parse(photo_url);
    }
}
