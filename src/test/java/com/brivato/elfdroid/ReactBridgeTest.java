/*
 * Calls the React Native modules of three packages as JS would, from a thread off the main looper,
 * against a signed-in host activity and a test server started once for the class. Each call is
 * followed by a wait on what the host shows or on the repos' live values. The wait is needed
 * because fromJs returns once the call itself ends, not once the work it posts has run.
 */
package com.brivato.elfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivato.BrivatoActivity;
import com.brivato.feature.dashboard.DashboardModule;
import com.brivato.feature.exchangesettings.ExchangeSettingsModule;
import com.brivato.feature.rn.RnNavigationModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import appmodules.AppModulesPackage;
import extramodules.ExtraModulesPackage;
import sharedmodules.SharedModulesPackage;

/** React Native bridge: the Application's packages' modules, called as JS calls them (off the main thread). */
@RunWith(RobolectricTestRunner.class)
public class ReactBridgeTest {
    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppDriver.stopServer();
    }

    @Test
    public void modulesDriveTheHost() throws Exception {
        AppDriver.signIn("ada@example.com");
        BrivatoActivity activity = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Hi, ada!"), 10000);
        // The React context wraps the activity, and onHostResume makes it the context's current
        // activity before any module is created.
        ReactApplicationContext context = new ReactApplicationContext(activity);
        context.onHostResume(activity);
        List<NativeModule> modules = new ArrayList<>();
        modules.addAll(new AppModulesPackage().createNativeModules(context));
        modules.addAll(new SharedModulesPackage().createNativeModules(context));
        modules.addAll(new ExtraModulesPackage().createNativeModules(context));
        // The casts depend on the combined list starting with the navigation, dashboard and
        // exchange settings modules in this order; any other package order fails here with a
        // ClassCastException.
        RnNavigationModule navigation = (RnNavigationModule) modules.get(0);
        DashboardModule dashboard = (DashboardModule) modules.get(1);
        ExchangeSettingsModule exchangeSettings = (ExchangeSettingsModule) modules.get(2);

        fromJs(() -> dashboard.updatePersonalizedGiftGuidesState(true));
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(activity).contains("Your personalised gift guides"), 5000);

        // An update of the exchange title shows up as a value in the link repo's exchangeChanged;
        // a delete shows up in the contacts repo's exchangeDeleted, carrying the deleted id.
        fromJs(() -> exchangeSettings.update(JavaOnlyMap.of("title", "Office party")));
        AppDriver.idleUntil(() -> activity.getLinkRepo().exchangeChanged().getValue() != null, 5000);
        fromJs(() -> exchangeSettings.delete("exchange-1"));
        AppDriver.idleUntil(() -> activity.getContactsRepo().exchangeDeleted().getValue() != null, 5000);
        assertEquals("exchange-1", activity.getContactsRepo().exchangeDeleted().getValue().getData());

        // Opening a gift guide sets the activity's gift guide tag to the given id and leaves the
        // dashboard fragment visible; close then finishes the activity.
        fromJs(() -> navigation.open("gift-guide", JavaOnlyMap.of("giftGuideId", "guide-7")));
        AppDriver.idleUntil(() -> "guide-7".equals(activity.getGiftGuideTag()), 5000);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DashboardFragment").isVisible());

        fromJs(navigation::close);
        AppDriver.idleUntil(activity::isFinishing, 5000);
    }

    /** React methods run on the bridge's own thread. */
    private static void fromJs(Runnable call) throws InterruptedException {
        // Starts the call on a new thread and joins it, so the test blocks until the method
        // returns, while anything the method posts to the main thread runs only when the test
        // idles.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }
}
