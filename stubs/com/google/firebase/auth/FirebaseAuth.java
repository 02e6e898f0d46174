/* Stand-in for Firebase Auth phone sign-in, a sign-in service not rebuilt here: every number is verified at once. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        return Tasks.forResult(credential::getPhoneNumber);
    }
}
