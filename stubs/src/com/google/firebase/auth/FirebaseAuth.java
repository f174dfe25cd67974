// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no package
// registry here serves. Signs in locally: a Google credential with an id token becomes the current
// user, and the returned Task is already complete.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;

    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.getIdToken() == null) {
            return Tasks.forException(new IllegalArgumentException("credential without id token"));
        }
        final FirebaseUser user = new FirebaseUser(credential.getProvider());
        mCurrentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public String toString() {
                return "AuthResult{" + user + "}";
            }
        });
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** Only used as a field type by the app. */
    public interface AuthStateListener {
    }
}
