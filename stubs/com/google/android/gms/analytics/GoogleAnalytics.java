/*
 * Stand-in for the analytics SDK: no hits leave the device. Its trackers write each hit to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * configResId names the tracker's configuration (res/xml).
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
