/*
 * Registers one native module with React Native, a RnNavigationModule built from the context it is
 * given. createViewManagers returns an empty list, so this package adds no native views.
 */
package appmodules;

import com.brivato.feature.rn.RnNavigationModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The app's navigation module for the React Native screens.
 */
public class AppModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RnNavigationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
