package com.brivato.elfdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.brivato.elfdroid.ui.StartupActivity;
import com.brivato.server.StubServer;
import com.brivato.server.User;
import com.brivato.util.AppUrls;

import api.ApiService;
import v5.UserSession;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a person would under Robolectric: the local server stand-in, a browser that
 * answers the sign-in page, and waiting for the app's background work.
 */
public final class AppDriver {
    public static StubServer server;

    /** Starts a fresh server and points the app's server setting at it; call before the app starts. */
    public static StubServer startServer() {
        enableClicks();
        server = StubServer.start(0);
        System.setProperty("brivato.server.url", server.baseUrl());
        return server;
    }

    /**
     * ButterKnife's debounce re-enables clicks from a runnable on the main looper, which a test that ends right
     * after a click leaves unrun: each test starts with clicks enabled (once there is a main looper to post to).
     */
    static void enableClicks() {
        if (Looper.getMainLooper() == null) return;
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("brivato.server.url");
    }

    /** A browser app the sign-in library can find; no browser runs, the test answers for it. */
    public static void installBrowser() {
        Context context = ApplicationProvider.getApplicationContext();
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.browser";
        info.signatures = new Signature[]{new Signature("0102030405")};
        packageManager.installPackage(info);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /**
     * Plays the browser for a sign-in request the app started: opens the authorize page with the
     * given login and returns what the redirect back to the app carries.
     */
    public static Intent answerSignIn(Intent started, String login, String password) throws IOException, JSONException {
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest"));
        String url = request.toUri() + "&login=" + URLEncoder.encode(login, StandardCharsets.UTF_8)
                + (password == null ? "" : "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        Uri redirect = Uri.parse(location);
        if (redirect.getQueryParameter("error") != null) {
            return new Intent().putExtra("error", redirect.getQueryParameter("error"));
        }
        return new AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent();
    }

    /**
     * Signs in as a person does at the start screen: "I already have an account: sign in", the
     * sign-in page answered as that person (a new email address signs up), then the start screen
     * asks the backend who it is; the app keeps the session.
     */
    public static User signIn(String login) throws Exception {
        enableClicks();
        installBrowser();
        // The session outlives a test's application: this one's starts from its own empty preferences
        Field session = UserSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        UserSession.initialize(ApplicationProvider.getApplicationContext());
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        StartupActivity start = controller.get();
        idleUntil(() -> start.findViewById(R.id.buttonSignIn) != null, 5000);
        start.findViewById(R.id.buttonSignIn).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivityForResult() != null, 10000);
        Intent page = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(page, Activity.RESULT_OK, answerSignIn(page, login, null));
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null, 10000);
        controller.pause().stop().destroy();
        return server.store().userByLogin(login);
    }

    /** Another person, as their own sign-up at the sign-in page leaves them on the server. */
    public static User person(String email) {
        User known = server.store().userByEmail(email);
        return known != null ? known : server.store().createUser(email, null, null, email.substring(0, email.indexOf('@')), null);
    }

    /** The backend as another person (with their own token), to seed what they did through the app's API. */
    public static ApiService apiAs(User person) {
        String token = server.jwt().issue(person);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer " + token).build()))
                .build();
        return new Retrofit.Builder().baseUrl(AppUrls.apiBaseUrl()).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts of the visible views of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
