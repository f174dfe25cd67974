// Stand-in for Firebase Authentication's AuthCredential (com.google.firebase:firebase-auth), which no
// package registry here serves. Holds the provider and the tokens.
package com.google.firebase.auth;

public class AuthCredential {

    private final String mProvider;
    private final String mIdToken;

    AuthCredential(String provider, String idToken, String accessToken) {
        mProvider = provider;
        mIdToken = idToken;
    }

    String getProvider() {
        return mProvider;
    }

    String getIdToken() {
        return mIdToken;
    }
}
