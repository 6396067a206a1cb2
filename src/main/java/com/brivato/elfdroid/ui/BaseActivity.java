/*
 * Base for the app's activities. It inflates the subclass's layout, binds views, installs an
 * optional toolbar and wraps the context for locale. It registers with ExchangeEvents between
 * onStart and onStop. It also watches the main content wrapper for large height changes, showing
 * or hiding the navigation card, resizing the content area and posting a ViewAnimateEvent for each
 * change. Back presses go first to the current fragment in content_root, then to the fragment back
 * stack, and only then to the default handling. The static logout clears session and app data,
 * drops the messaging token in the background and finishes the activity with a result code.
 */
package com.brivato.elfdroid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import e1.SessionManager;
import core.ExchangeEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import locale.LocaleContextWrapper;
import data.AppCleaner;

public abstract class BaseActivity extends AppCompatActivity {
    @BindView(R.id.app_toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the context before the superclass receives it, so resources in this activity
        // resolve through LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }

    protected abstract int getContentLayoutId();

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void showToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Threshold for movement of the bottom edge in layout coordinates; smaller changes are
        // ignored.
        final int keyboardShowed = 200;
        setContentView(getContentLayoutId());
        // Binds after setContentView, because binding looks up views in the inflated layout.
        unbinder = ButterKnife.bind(this);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Title text is hidden here; setToolbarTitle sets it on the toolbar directly.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        View root = findViewById(R.id.main_content_wrapper);
        View returnToAccount = findViewById(R.id.linearLayoutReturnToMyAccount);
        View navigationCard = findViewById(R.id.materialCardViewNavigation);
        View mainContent = findViewById(R.id.main_content);
        // Adds the listener only when the wrapper, navigation card and main content all exist in
        // this layout.
        if (root != null && navigationCard != null && mainContent != null) {
            root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldl, int oldt, int oldr, int oldb) {
                    // Example: the bottom moving from 1800 to 1100 is a change of 700, above 200,
                    // and b < oldb, so the flag is false and the card and return view are hidden.
                    // A move from 1800 to 1750 is ignored.
                    if (Math.abs(b - oldb) > keyboardShowed) {
                        boolean keyboardShow = (b > oldb);
                        if (keyboardShow) {
                            // The return view shows only when the flag is true and the session is
                            // a switched account.
                            if (SessionManager.getInstance().isSwitchedAccount()) {
                                returnToAccount.setVisibility(View.VISIBLE);
                            } else {
                                returnToAccount.setVisibility(View.GONE);
                            }
                        } else {
                            returnToAccount.setVisibility(View.GONE);
                        }
                        navigationCard.setVisibility(keyboardShow ? View.VISIBLE : View.GONE);
                        // After each counted change, the main content is pinned to the wrapper's
                        // current measured height.
                        int height = root.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = mainContent.getLayoutParams();
                        layoutParams.height = height;
                        mainContent.setLayoutParams(layoutParams);
                        // Subscribers receive the same flag that set the card's visibility.
                        EventBus.getDefault().post(new ExchangeEvents.ViewAnimateEvent(keyboardShow));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so registration lasts only while the activity is
        // started.
        ExchangeEvents.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ExchangeEvents.unregister(this);
    }

    /**
     * Receives BusEvent posts on the main thread; the base handler does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeEvents.BusEvent event) {

    }

    @Override
    public void onBackPressed() {
        // When handleBackNavigation has consumed the press, the default back handling is skipped.
        if (handleBackNavigation()) {
            return;
        }
        super.onBackPressed();
    }

    protected boolean handleBackNavigation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only the fragment in content_root is asked; for example, AddWebWishFragment goes back
        // one web page while it has history.
        Fragment fragment = fragmentManager.findFragmentById(R.id.content_root);

        if (fragment != null && fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).popChildFragment()) {
                return true;
            }
        }

        int entryCount = fragmentManager.getBackStackEntryCount();

        if (entryCount > 0) {
            // Pops synchronously, so the back stack is already updated when this returns true.
            fragmentManager.popBackStackImmediate();
            return true;
        }
        // False lets onBackPressed fall through to the superclass.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // helpers -------------------------------------------------------------------------------------

    public void setToolbarTitle(ToolbarConfig toolbarConfig) {
        // Does nothing for layouts without app_toolbar.
        if (toolbar != null) {
            toolbar.setTitle(toolbarConfig.getTitle());
        }
    }

    public static void logout(final Activity activity) {
        // The session ends and local data is cleared first. Token deletion then starts on its own
        // thread, so the activity finishes without waiting for it.
        SessionManager.getInstance().logout();
        AppCleaner.clearAll();
        new Thread(BaseActivity::deleteFcmToken).start();
        // Result code 3000 is set before finish, so the activity that started this one receives
        // it.
        activity.setResult(3000);
        activity.finish();
    }

    private static void deleteFcmToken() {
        // Any exception thrown here is recorded to Crashlytics instead of escaping the background
        // thread.
        try { FirebaseMessaging.getInstance().deleteToken(); }
        catch (Exception e) { FirebaseCrashlytics.getInstance().recordException(e);}
    }

    /**
     * A screen's view is going away; its keyboard goes with it.
     */
    public void onFragmentViewDestroyed() {
        i6.KeyboardUtils.hideKeyboard(this);
    }
}
