/*
 * Sets up process-wide state for a React Native host app. It registers the native module packages
 * and builds two OkHttp clients: one serves Picasso image loads with a disk cache and the image
 * User-Agent, and the other becomes React Native's networking client, adding the API User-Agent
 * and a bearer token that it refreshes under ApiClient.lock when needed. Activity lifecycle
 * callbacks and onTrimMemory keep static fields current with the resumed activity and whether the
 * UI was hidden. Static helpers called from anywhere use those fields to show error toasts, hand
 * off expired sessions or refresh a BrivatoActivity. They rely on onCreate having run first, since
 * it sets the instance they use.
 */
package com.brivato.elfdroid;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.widget.Toast;

import com.brivato.BrivatoActivity;
import com.brivato.feature.cloudmessaging.BrivatoFirebaseMessagingService;
import com.brivato.util.AuthConfig;
import com.brivato.util.exception.BrivatoForbiddenException;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.soloader.SoLoader;

import api.ApiClient;

import appmodules.AppModulesPackage;

import net.openid.appauth.NoClientAuthentication;

import e1.SessionManager;

import helpers.ActivityLifecycleAdapter;
import helpers.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;

import sharedmodules.SharedModulesPackage;

import extramodules.ExtraModulesPackage;

import v5.StringIds2;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import network.UserAgentProvider;
import dialogs.DialogManager;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import com.brivato.feature.cms.CmsManagerInitializer;
import tracking.ClickStreamTracker;
import v5.UserSession;

public class ElfDroidApplication extends Application implements ReactApplication {
    /**
     * Set by onTrimMemory when the UI is hidden and cleared on the next activity resume, which
     * also reloads DialogManager; reloadActivity does nothing while it is true.
     */
    private static boolean uiHidden;
    /**
     * The most recently resumed activity, cleared only when that same activity is destroyed; it is
     * static so helpers without a context can reach it.
     */
    private static Activity currentActivity;
    /**
     * One toast is reused for every error, so a new error replaces the text of the previous toast
     * instead of stacking another one.
     */
    private static Toast lastToast;

    static boolean isUiHidden() {
        return uiHidden;
    }

    static void setUiHidden(boolean uiHidden) {
        ElfDroidApplication.uiHidden = uiHidden;
    }

    static void setCurrentActivity(Activity activity) {
        ElfDroidApplication.currentActivity = activity;
    }

    /**
     * Posts the toast to the current activity's UI thread; does nothing when no activity is
     * tracked, and logs instead of throwing if posting fails.
     */
    public static void showError(Throwable error) {
        Activity activity = currentActivity;
        if (activity != null) {
            try {
                activity.runOnUiThread(() -> showErrorToast(error));
            }
            catch(Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Network failures (UnknownHostException, ConnectException) and forbidden errors map to string
     * resources, and any other error shows its own message; -1 marks that no resource was chosen,
     * so an error with a null message is only logged and no toast appears.
     */
    private static void showErrorToast(Throwable error) {
        try {
            if (lastToast == null) {
                // Uses the static instance as context, so onCreate must have run before the first
                // error is shown.
                lastToast = Toast.makeText(instance, null, Toast.LENGTH_LONG);
            }

            String message = null;
            int messageResId = -1;
            if(error instanceof UnknownHostException || error instanceof ConnectException) {
                messageResId = StringIds2.errorNoConnection;
            }
            else if(error instanceof BrivatoForbiddenException) {
                messageResId = StringIds2.errorForbidden;
            }
            else {
                message = error.getMessage();
                if(message == null) {
                    ErrorLogger.log(error);
                }
            }

            if(message != null) {
                lastToast.setText(message);
                lastToast.show();
            }
            else if(messageResId != -1) {
                lastToast.setText(messageResId);
                lastToast.show();
            }
        }
        catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Hands off to SessionManager only when a user is signed in; it passes currentActivity, which
     * is null if no activity is tracked.
     */
    public static void showLoginScreen() {
        try {
            if (UserSession.getInstance().isSignedIn()) {
                SessionManager.handleExpiredSession(currentActivity);
            }
        }
        catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

    public static void reloadActivity() {
        try {
            // Refreshes only when an access token exists, the UI has not been hidden, and the
            // tracked activity is a BrivatoActivity; in any other case nothing happens.
            if (UserSession.getInstance().hasAccessToken() && !uiHidden && currentActivity instanceof BrivatoActivity) {
                BrivatoActivity activity = (BrivatoActivity) currentActivity;
                activity.refreshContent();
            }
        }
        catch(Exception e) {
            ErrorLogger.log(e);
        }
    }

    private final ReactNativeHost reactNativeHost =
            new DefaultReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    return false;
                }

                @Override
                public boolean isNewArchEnabled() {
                    return false;
                }

                @Override
                protected List getPackages() {
                    // Autolinked packages come first, and the three app-specific packages are
                    // appended after them in this order.
                    List packages = new PackageList(this).getPackages();
                    packages.add(new AppModulesPackage());
                    packages.add(new SharedModulesPackage());
                    packages.add(new ExtraModulesPackage());
                    return packages;
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @SuppressWarnings("Convert2Lambda")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SoLoader.init(this, false);
        AppInitializer.getInstance(this).initializeComponent(CmsManagerInitializer.class);
        ClickStreamTracker.INSTANCE.init(this);
        DialogManager.getInstance().load(this);
        // Image client with a 50 MiB disk cache (50 * 1024 * 1024 = 52,428,800 bytes) under
        // picasso-cache and an interceptor that sets the image User-Agent on each request.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(getCacheDir(), "picasso-cache"), 50 * 1024 * 1024))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().header("User-Agent", UserAgentProvider.INSTANCE.getImageUserAgent()).build());
                    }
                })
                .build();
        // Becomes Picasso's process-wide singleton, so images loaded anywhere through Picasso use
        // this cache and User-Agent.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttp3Downloader((Call.Factory)client)).build());

        BrivatoFirebaseMessagingService.fetchToken();
        // Built from React Native's default builder; its interceptor works out a token for each
        // request and sends it as a bearer Authorization header together with the API User-Agent.
        OkHttpClient authClient = OkHttpClientProvider.createClientBuilder(this)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Holds the token chosen on any branch below, including the refresh
                        // callback; it stays null when there is no token or the refresh fails, and
                        // the request then goes out without an Authorization header.
                        AtomicReference<String> tokenRef = new AtomicReference<>();
                        AuthState authState = UserSession.getInstance().getAuthState();
                        // An authorized AppAuth state supplies the token; when the state is not
                        // authorized, a plain access token kept by UserSession is used if one
                        // exists.
                        if (authState.isAuthorized()) {
                            if (authState.getNeedsTokenRefresh()) {
                                // only one request refreshes the tokens at a time
                                synchronized (ApiClient.lock) {
                                    // Re-read after taking the lock, because another request may
                                    // have finished a refresh while this one waited; its fresh
                                    // token is then used without refreshing again.
                                    authState = UserSession.getInstance().getAuthState();
                                    if (authState.getNeedsTokenRefresh()) {
                                        CountDownLatch latch = new CountDownLatch(1);
                                        // Captured for the callback; it is the same AuthState
                                        // object that performActionWithFreshTokens updates, and it
                                        // is saved back to UserSession on success.
                                        AuthState updatedAuthState = authState;
                                        AuthorizationService authService = new AuthorizationService(UserSession.getInstance().getContext(), AuthConfig.configuration());
                                        authState.performActionWithFreshTokens(
                                                authService,
                                                NoClientAuthentication.INSTANCE,
                                                (token, idToken, ex) -> {
                                                    try {
                                                        if (ex != null) {
                                                            // On any error no token is set; only an exception
                                                            // whose type equals 2 also calls showLoginScreen.
                                                            if (2 == ex.type) {
                                                                showLoginScreen();
                                                            }
                                                            return;
                                                        }
                                                        UserSession.getInstance().setAuthState(updatedAuthState);
                                                        tokenRef.set(token);
                                                    } finally {
                                                        // Runs on every outcome, so the waiting request
                                                        // thread is always released and the service created
                                                        // above is disposed.
                                                        latch.countDown();
                                                        authService.dispose();
                                                    }
                                                }
                                        );

                                        try {
                                            // Blocks this request thread, still holding the lock,
                                            // until the callback counts down; an interrupt ends
                                            // the wait early and the request proceeds with
                                            // whatever tokenRef holds.
                                            latch.await();
                                        } catch (InterruptedException e) {
                                            // noop
                                        }
                                    } else {
                                        tokenRef.set(authState.getAccessToken());
                                    }
                                }
                            }
                            else {
                                tokenRef.set(authState.getAccessToken());
                            }
                        }
                        else if (UserSession.getInstance().hasAccessToken()) {
                            tokenRef.set(UserSession.getInstance().getAccessToken());
                        }

                        Request.Builder requestBuilder = chain.request().newBuilder().header("User-Agent", UserAgentProvider.INSTANCE.getApiUserAgent());
                        if (tokenRef.get() != null) {
                            requestBuilder.header("Authorization", "Bearer " + tokenRef.get());
                        }

                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();
        // React Native's networking uses this client from now on, so its requests carry the
        // headers set above.
        OkHttpClientProvider.setOkHttpClientFactory(() -> authClient);

        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed activity becomes the current one; if the UI had been hidden, the
                // flag is cleared and DialogManager loads again.
                setCurrentActivity(activity);
                if (isUiHidden()) {
                    setUiHidden(false);
                    DialogManager.getInstance().load(ElfDroidApplication.this);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is the tracked one, so
                // destroying an older activity after a newer one resumed keeps the newer
                // reference.
                if (currentActivity == activity) {
                    setCurrentActivity(null);
                }
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only this trim level marks the UI hidden; every other level leaves the flag unchanged.
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            uiHidden = true;
        }
    }

    /**
     * Assigned at the start of onCreate and null before then.
     */
    private static ElfDroidApplication instance;

    public static ElfDroidApplication getInstance() {
        return instance;
    }

    /** Sends the intent to this app's own receivers only. */
    public void broadcastIntent(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
