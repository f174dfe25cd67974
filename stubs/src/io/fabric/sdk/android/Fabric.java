// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no package registry serves. Logs the
// kits it is given and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {

    private static final String TAG = "Fabric";

    public static Fabric with(Context context, Object... kits) {
        Log.i(TAG, "with " + Arrays.toString(kits));
        return new Fabric();
    }
}
