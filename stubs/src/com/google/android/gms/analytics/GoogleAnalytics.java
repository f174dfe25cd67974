// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), which no package
// registry here serves. Hands out trackers that only log what they are given.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /** Tracker from a tracker configuration XML resource (e.g. R.xml.global_tracker). */
    public Tracker newTracker(int configResId) {
        Log.i(Tracker.TAG, "newTracker config " + configResId);
        return new Tracker("xml:" + configResId);
    }

    public Tracker newTracker(String trackingId) {
        Log.i(Tracker.TAG, "newTracker " + trackingId);
        return new Tracker(trackingId);
    }
}
