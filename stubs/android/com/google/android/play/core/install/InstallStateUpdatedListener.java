// Local stand-in for Play in-app update (no store can be reached from here); not the library itself.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
