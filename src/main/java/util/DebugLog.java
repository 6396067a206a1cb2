package util;

import android.util.Log;

public final class DebugLog {

    private static final String TAG = "ElfDroid";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
