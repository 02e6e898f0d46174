/* Stand-in for Firebase Auth phone sign-in, a sign-in service not rebuilt here: every number gets a code and is verified at once. */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.concurrent.TimeUnit;

/**
 * Unlike Firebase, which sends an SMS and checks the number on its servers, this stub ignores
 * timeout, unit and activity, and verifies any non-blank number at once.
 */
public class PhoneAuthProvider {

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
                callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("Invalid phone number"));
            } else {
                callbacks.onCodeSent(Integer.toHexString(phoneNumber.hashCode()), new ForceResendingToken());
                callbacks.onVerificationCompleted(new PhoneAuthCredential(phoneNumber));
            }
        });
    }
}
