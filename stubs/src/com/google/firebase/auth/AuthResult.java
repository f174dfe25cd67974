// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth), which no
// package registry here serves. The app only uses it as the Task's result type.
package com.google.firebase.auth;

public interface AuthResult {
}
