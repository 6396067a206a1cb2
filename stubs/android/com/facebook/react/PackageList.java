// Local stand-in for React Native (which cannot run here: native code, no JS bundle); not the library itself.
// Autolinking found no JS packages here, so the list starts empty (and mutable, for the app's own).
package com.facebook.react;

import java.util.ArrayList;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
