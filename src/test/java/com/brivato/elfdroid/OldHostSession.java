package com.brivato.elfdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import com.brivato.BrivatoActivity;
import localization.LocalizedStrings;
import com.brivato.elfdroid.ui.MainActivity;
import com.brivato.elfdroid.ui.fragments.exchanges.ExchangeDetailsFragment;
import com.brivato.elfdroid.ui.fragments.friends.FriendProfileLandingFragment;
import com.brivato.elfdroid.ui.fragments.me.MeLandingFragment;
import com.brivato.server.Exchanges;
import com.brivato.server.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;



import org.robolectric.Robolectric;

import java.lang.reflect.Field;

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
     * My Me page in the old host, as the program reaches it for a person signed in: an exchange Olga
     * organizes and I joined, opened from the home, its info page, Olga, her followers, my row.
     * Olga and I follow each other.
     */
    static MainActivity startMainActivity(String email) throws Exception {
        User me = UserSession.getInstance().isSignedIn() ? AppDriver.server.store().userByEmail(email) : AppDriver.signIn(email);
        MainActivity main = openOrganizerProfile(me);
        main.findViewById(R.id.mid_nav_bar_followers).performClick();
        AppDriver.idleUntil(() -> AppDriver.visibleTexts(main).stream().anyMatch(t -> t.endsWith("(You)")), 10000);
        clickText(main, "(You)");
        waitForScreen(main, MeLandingFragment.class);
        return main;
    }

    /** The organizer's profile from the info page of her exchange "Family 2026", which I joined. */
    static MainActivity openOrganizerProfile(User me) {
        User olga = AppDriver.server.store().userByEmail("olga@example.com");
        if (olga == null) {
            olga = AppDriver.server.store().createUser("olga@example.com", "olga", "pw", "Olga", "Kim");
        }
        Exchanges.Exchange exchange = AppDriver.server.store().exchanges().create(olga, "Family 2026", "2026-12-01", "2026-12-24");
        AppDriver.server.store().exchanges().invite(exchange, me).response = "accept";
        AppDriver.server.store().social().following(me.id).add(olga.id);
        AppDriver.server.store().social().following(olga.id).add(me.id);
        MainActivity main = openExchange("Family 2026");
        waitForScreen(main, ExchangeDetailsFragment.class);
        AppDriver.idleUntil(() -> main.findViewById(R.id.exchange_details_view_pager) != null, 5000);
        ((ViewPager) main.findViewById(R.id.exchange_details_view_pager)).setCurrentItem(1);
        AppDriver.idleUntil(() -> main.findViewById(R.id.epd_exchange_organizer_wrapper) != null, 5000);
        main.findViewById(R.id.epd_exchange_organizer_wrapper).performClick();
        waitForScreen(main, FriendProfileLandingFragment.class);
        return main;
    }

    /** The old host as the new host opens it: the home's Exchanges tab, then the exchange with that title (sub page 11). */
    static MainActivity openExchange(String title) {
        // The texts the splash waits for, as the process start loads them (this server started after the application)
        LocalizedStrings.load();
        AppDriver.idleUntil(LocalizedStrings::isReady, 10000);
        BrivatoActivity home = Robolectric.buildActivity(BrivatoActivity.class).setup().get();
        AppDriver.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("DashboardFragment") != null, 10000);
        ((BottomNavigationView) home.findViewById(R.id.homeTabs)).setSelectedItemId(R.id.tabExchanges);
        AppDriver.idleUntil(() -> NewExchangeSession.INSTANCE.findText(home.getWindow().getDecorView(), title) != null, 10000);
        ((View) NewExchangeSession.INSTANCE.findText(home.getWindow().getDecorView(), title).getParent()).performClick();
        AppDriver.idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null, 5000);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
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
