/*
 * Registers native modules with React Native. Each createNativeModules call builds one new
 * ExchangeSettingsModule bound to the given React context. The package contributes no view
 * managers, so createViewManagers returns an empty immutable list.
 */
package extramodules;

import com.brivato.feature.exchangesettings.ExchangeSettingsModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The exchange settings module (exchange updated, deleted, draw undone).
 */
public class ExtraModulesPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new ExchangeSettingsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
