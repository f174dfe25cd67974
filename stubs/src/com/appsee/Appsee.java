// Stand-in for the Appsee SDK (com.appsee), which no package registry serves. Logs the call and
// records nothing.
package com.appsee;

import android.util.Log;

public class Appsee {

    public static void start() {
        Log.i("Appsee", "start");
    }
}
