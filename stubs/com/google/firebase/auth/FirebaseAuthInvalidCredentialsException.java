/* Stand-in for Firebase Auth phone sign-in, a sign-in service not rebuilt here: every number is verified at once. */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
