// Stand-in for Firebase Authentication's GoogleAuthProvider (com.google.firebase:firebase-auth),
// which no package registry here serves.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken, accessToken);
    }
}
