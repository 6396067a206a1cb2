// Local stand-in for React Native (which cannot run here: native code, no JS bundle); not the library itself.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();
}
