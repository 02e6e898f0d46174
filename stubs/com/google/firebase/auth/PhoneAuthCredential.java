/* Stand-in for Firebase Auth phone sign-in, a sign-in service not rebuilt here: every number is verified at once. */
package com.google.firebase.auth;

public class PhoneAuthCredential {

    private final String phoneNumber;

    PhoneAuthCredential(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
