// Stand-in for Firebase Authentication's FirebaseUser (com.google.firebase:firebase-auth), which no
// package registry here serves. The signed-in user of FirebaseAuth.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String mProviderId;

    FirebaseUser(String providerId) {
        mProviderId = providerId;
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + mProviderId + "}";
    }
}
