/* Stand-in for Firebase Auth phone sign-in, a sign-in service not rebuilt here: every number is verified at once. */
package com.google.firebase.auth;

public interface AuthResult {
    /** The signed-in user's phone number. */
    String getUser();
}
