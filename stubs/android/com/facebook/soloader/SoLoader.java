// Local stand-in for SoLoader (React Native's native-library loader, which cannot run here); not the library itself.
// No native libraries are loaded here, so init does nothing.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
