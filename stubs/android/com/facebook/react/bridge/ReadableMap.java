// Local stand-in for React Native (which cannot run here: native code, no JS bundle); not the library itself.
package com.facebook.react.bridge;

public interface ReadableMap {
    String getString(String name);
}
