/*
 * Sends named events with their parameters to Firebase Analytics through one shared instance,
 * looking up FirebaseAnalytics for the UserSession context on each call.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import v5.UserSession;

/**
 * The app's analytics events, sent to Firebase Analytics.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(UserSession.getInstance().getContext()).logEvent(name, params);
    }
}
