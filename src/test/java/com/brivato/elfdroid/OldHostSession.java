package com.brivato.elfdroid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.brivato.server.User;
import com.brivato.util.AppUrls;
import com.brivato.util.AuthConfig;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.ResponseTypeValues;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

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
     * The sessions outlive a test's application: start each test from this one's empty preferences.
     */
    static void startApp() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        for (Class<?> session : new Class<?>[]{UserSession.class, SessionManager.class}) {
            Field instance = session.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        UserSession.initialize(context);
    }

    static User signIn(String email) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.withAppendedPath(AppUrls.issuer(), "connect/authorize"),
                Uri.withAppendedPath(AppUrls.issuer(), "connect/token"));
        AuthorizationRequest request = new AuthorizationRequest.Builder(configuration, "elf-android",
                ResponseTypeValues.CODE, AppUrls.redirectUri())
                .setScopes("openid", "email", "profile")
                .setLoginHint(email)
                .build();
        Intent back = AppDriver.answerSignIn(new Intent().putExtra("authRequest", request.jsonSerializeString()), email, null);
        AuthorizationResponse response = AuthorizationResponse.fromIntent(back);
        AtomicReference<AuthState> signedIn = new AtomicReference<>();
        new AuthorizationService(context, AuthConfig.configuration()).performTokenRequest(
                response.createTokenExchangeRequest(), new ClientSecretBasic("secret"), (token, ex) -> {
                    AuthState state = new AuthState(response, null);
                    state.update(token, ex);
                    signedIn.set(state);
                });
        AppDriver.idleUntil(() -> signedIn.get() != null, 10000);
        User user = AppDriver.server.store().userByEmail(email);
        UserSession.getInstance().setAuthState(signedIn.get());
        UserSession.getInstance().setEmail(email);
        UserSession.getInstance().setUserId(user.id);
        SessionManager.getInstance().setPersonId((int) user.personId);
        return user;
    }
}
