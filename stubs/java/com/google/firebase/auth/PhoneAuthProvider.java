// Stand-in for Firebase Auth (a sign-in service, not served): each verification gets a fresh id
// and a random six-digit code, "sent" by writing it to the log, since no SMS can be sent here.
package com.google.firebase.auth;

import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * In this stub a number must be "+" and digits or the callback gets a FirebaseException; otherwise
 * a random six-digit code is kept in memory under a fresh id and written to the log, unlike
 * Firebase, which sends a real SMS. The timeout is ignored, codes never expire and
 * onVerificationCompleted is never called.
 */
public class PhoneAuthProvider {

    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final Map<String, String[]> sent_codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verification_id, String code) {
        return new PhoneAuthCredential(verification_id, code);
    }

    static synchronized String phoneNumberFor(String verification_id, String code) {
        String[] sent = sent_codes.get(verification_id);
        return sent != null && sent[1].equals(code) ? sent[0] : null;
    }

    public void verifyPhoneNumber(final String phone_number, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (!phone_number.matches("\\+[0-9]+")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseException("The format of the phone number provided is incorrect."));
                }
            });
            return;
        }
        final String verification_id = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (PhoneAuthProvider.class) {
            sent_codes.put(verification_id, new String[]{phone_number, code});
        }
        Log.i("PhoneAuthProvider", "SMS to " + phone_number + ": your verification code is " + code);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verification_id, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verification_id, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);
    }
}
