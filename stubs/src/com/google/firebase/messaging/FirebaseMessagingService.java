// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which no
// package registry here serves. Receives nothing by itself; a test can call onMessageReceived and onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /** The device's new registration token; a test can call it. */
    public void onNewToken(String token) {
    }
}
