// Stand-in for Firebase Auth (a sign-in service, not served): a verification id and the code typed for it.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    private final String verification_id, sms_code;

    PhoneAuthCredential(String verification_id, String sms_code) {
        this.verification_id = verification_id;
        this.sms_code = sms_code;
    }

    public String getSmsCode() {
        return sms_code;
    }

    @Override
    FirebaseUser resolveUser() {
        String phone_number = PhoneAuthProvider.phoneNumberFor(verification_id, sms_code);
        return phone_number == null ? null : new FirebaseUser(phone_number, null, null, null);
    }
}
