// Stand-in for Firebase Auth (a sign-in service, not served): what signInWithCredential is given.
package com.google.firebase.auth;

public abstract class AuthCredential {

    /** The user this credential signs in, or null when it is refused. */
    abstract FirebaseUser resolveUser();
}
