package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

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
        FirebaseAnalytics.getInstance(null).logEvent(name, params);
    }
}
