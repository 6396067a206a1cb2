/*
 * Registers one native module with React Native, the dashboard module built on the given React
 * context, and no native views.
 */
package sharedmodules;

import com.brivato.feature.dashboard.DashboardModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The home screen's module (personalised gift guides).
 */
public class SharedModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made each time React Native asks for this package's modules.
        return Collections.singletonList(new DashboardModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
