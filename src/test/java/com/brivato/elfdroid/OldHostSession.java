package com.brivato.elfdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.StartupActivity;



import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import core.ExchangeEvents;
import e1.SessionManager;
import v5.UserSession;

/**
 * Signs a person in the way the old sign-in screen does: the sign-in service's page (answered by
 * AppDriver) hands back a code, AppAuth exchanges it for tokens, the sessions keep them.
 */
final class OldHostSession {
    private OldHostSession() {
    }

    /**
     * The sessions, the account statistics and the progress dialog outlive a test's application:
     * start each test from this one's empty preferences, an empty store and no dialog.
     */
    static void startApp() throws Exception {
        AppDriver.enableClicks();
        Context context = ApplicationProvider.getApplicationContext();
        for (Class<?> session : new Class<?>[]{UserSession.class, SessionManager.class}) {
            Field instance = session.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserSession.initialize(context);
        Field realm = io.realm.Realm.class.getDeclaredField("STORE");
        realm.setAccessible(true);
        ((java.util.Map<?, ?>) realm.get(null)).clear();
        // The old screens' results travel on the default event bus: screens of earlier tests stay subscribed to it
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field progress = i6.DialogHelper.class.getDeclaredField("current");
        progress.setAccessible(true);
        progress.set(null, null);
        try {
            // Picasso's start-up provider does not run for the test application
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(context).build());
        } catch (IllegalStateException alreadySet) {
            // Set by an earlier test in this JVM.
        }
    }

    /**
     * The old host as the start screen opens it (tab 0) when the sign-in is not confirmed by
     * who-am-i, for a person signed in meanwhile.
     */
    static MainActivity startMainActivity(String email) throws Exception {
        if (!UserSession.getInstance().isSignedIn()) {
            AppDriver.signIn(email);
        }
        StartupActivity start = Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ExchangeEvents.post(new ExchangeEvents.LoginEvent(false));
        AppDriver.idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 5000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** The old host as the new host opens it with MainActivity.launch, at a sub page. */
    static MainActivity launchMainActivity(int subPage, Bundle bundle) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(caller, null, subPage, bundle);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    /** The screen on top of the old host's current tab. */
    static Fragment shownScreen(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        return tab == null ? null : tab.getChildFragmentManager().findFragmentById(R.id.sub_main_content);
    }

    /** Waits until the current tab shows that screen, laid out, and returns it. */
    static <T extends Fragment> T waitForScreen(MainActivity main, Class<T> screen) {
        try {
            AppDriver.idleUntil(() -> screen.isInstance(shownScreen(main)) && shownScreen(main).isResumed(), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("waiting for " + screen.getSimpleName() + "; shown: " + shownScreen(main)
                    + "; texts: " + AppDriver.visibleTexts(main), e);
        }
        return screen.cast(shownScreen(main));
    }

    /** Taps the nearest clickable view around the first one showing that text. */
    static void clickText(Activity activity, String text) {
        java.util.ArrayList<android.view.View> views = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View view = views.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }
}
