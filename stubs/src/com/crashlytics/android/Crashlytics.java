// Stand-in for the Crashlytics kit (com.crashlytics.sdk.android), which no package registry serves.
// It reports nothing; Fabric.with logs that it was given.
package com.crashlytics.android;

public class Crashlytics {

    @Override
    public String toString() {
        return "Crashlytics";
    }
}
