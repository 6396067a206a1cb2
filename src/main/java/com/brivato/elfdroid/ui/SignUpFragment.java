/*
 * Runs OpenID Connect sign-in with AppAuth. Each button calls startAuthFlow, which fetches the
 * issuer's discovery document. launchAuthorizationRequest then opens an authorization-code request
 * in a custom tab. The result returns through onActivityResult, handleAuthResponse exchanges the
 * code for tokens, and handleTokenResponse stores the session in SessionManager before announcing
 * sign-in. A failure at any step only hides the keyboard and stops. Firebase Remote Config
 * separately decides whether buttonSignUpWithApple is shown.
 */
package com.brivato.elfdroid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.auth0.android.jwt.JWT;
import com.brivato.elfdroid.R;
import com.brivato.elfdroid.ui.fragments.BaseFragment;
import com.brivato.util.AppConnectionBuilder;
import com.brivato.util.AppUrls;
import com.brivato.util.AuthConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import net.openid.appauth.NoClientAuthentication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import core.ExchangeEvents;
import e1.SessionManager;

import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

public class SignUpFragment extends BaseFragment {

    /**
     * Read from the initSignIn argument in onCreate; it stays false when no arguments were set.
     */
    private boolean signInOnStart;

    @BindView(R.id.buttonSignUpWithApple)
    Button buttonSignUpWithApple;

    private FirebaseRemoteConfig remoteConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_up;
    }

    /**
     * Runs after a successful remote-config fetch and activation, and reads the now-active
     * auth_apple_id_enabled flag. It returns early while no button is bound.
     */
    private void updateAppleButtonVisibility(Boolean successful) {
        if (buttonSignUpWithApple == null) {
            return;
        }
        if (remoteConfig.getBoolean("auth_apple_id_enabled")) {
            buttonSignUpWithApple.setVisibility(View.VISIBLE);
        } else {
            buttonSignUpWithApple.setVisibility(View.GONE);
        }
    }

    private void handleTokenResponse(AuthorizationResponse authResponse, TokenResponse tokenResponse, AuthorizationException ex) {
        if (ex != null) {
            // Authorization flow failed, check ex for more details
            hideKeyboard();
            return;
        }
        // The state is built from the authorization response and then updated with the token
        // response, so SessionManager receives both together.
        AuthState state = new AuthState(authResponse, null);
        state.update(tokenResponse, null);
        SessionManager.getInstance().setAuthState(state);

        // The access token is decoded locally to read the elf_person_id claim and the expiry time.
        JWT jwt = new JWT(state.getAccessToken());
        SessionManager.getInstance().setPersonId(jwt.getClaim("elf_person_id").asInt());
        SessionManager.getInstance().setTokenExpiry(jwt.getExpiresAt());

        hideKeyboard();
        // Sign-in is announced only after the auth state, person id and expiry are stored, so
        // listeners find a complete session.
        ExchangeEvents.onSignedIn(false);
    }


    private void launchAuthorizationRequest(String loginHint, String acrValues, AuthorizationServiceConfiguration serviceConfig, AuthorizationException ex) {
        if (ex != null) {
            // failed to retrieve discovery document
            hideKeyboard();
            return;
        }
        // Builds an authorization-code request to the discovered endpoints. The offline_access
        // scope asks the server for a refresh token.
        AuthorizationRequest.Builder builder =
                new AuthorizationRequest.Builder(
                        serviceConfig,
                        "YOUR_CLIENT_ID",
                        "code",
                        Uri.parse("exampleapp://login")).setScopes(
                        "openid",
                        "email",
                        "profile",
                        "brivato",
                        "api",
                        "offline_access");
        // prompt=login asks the server to show its login page even when it already has a session.
        builder.setPrompt("login");
        // Each of the two optional values is added only when non-null. The email path sends
        // register as login_hint, and the provider buttons send an idp: value as acr_values.
        if (loginHint != null) {
            builder.setLoginHint(loginHint);
        }
        if (acrValues != null) {
            Map<String, String> additionalParameters = new HashMap<>();
            additionalParameters.put("acr_values", acrValues);
            builder.setAdditionalParameters(additionalParameters);
        }

        AuthorizationRequest AuthRequest = builder.build();
        AuthorizationService service = new AuthorizationService(requireContext(), AuthConfig.configuration());
        Intent AuthIntent = service.getAuthorizationRequestIntent(AuthRequest, service.createCustomTabsIntentBuilder(AuthRequest.toUri()).setToolbarColor(
                Color.parseColor("#7b105a")).build());
        // onActivityResult matches this same request code to route the result to
        // handleAuthResponse.
        startActivityForResult(AuthIntent, 11000);
        service.dispose();
    }

    /**
     * A null argument leaves the fragment without arguments, so signInOnStart stays false.
     */
    public static SignUpFragment newInstance(Boolean signInOnStart) {
        SignUpFragment fragment = new SignUpFragment();
        if (signInOnStart != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("initSignIn", signInOnStart);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void handleAuthResponse(Intent data) {
        AuthorizationResponse authResponse = AuthorizationResponse.fromIntent(data);
        AuthorizationService authorizationService = new AuthorizationService(requireContext(), AuthConfig.configuration());

        // The code exchange runs asynchronously. The callback disposes of the service before
        // handling the result, so the service lives until the request completes.
        authorizationService.performTokenRequest(
                authResponse.createTokenExchangeRequest(),
                NoClientAuthentication.INSTANCE,
                (tokenResponse, ex) -> {
                    authorizationService.dispose();
                    handleTokenResponse(authResponse, tokenResponse, ex);
                });
    }

    private void startAuthFlow(String loginHint, String acrValues) {
        showLoadingIndicator();

        // Discovery runs asynchronously through AppConnectionBuilder. The callback receives either
        // a configuration or an exception.
        AuthorizationServiceConfiguration.fetchFromIssuer(
                AppUrls.issuer(),
                (serviceConfiguration, ex) -> launchAuthorizationRequest(loginHint, acrValues, serviceConfiguration, ex),
                AppConnectionBuilder.INSTANCE);
    }

    @OnClick(R.id.buttonSignIn)
    public void clickSignIn() {
        startAuthFlow(null, null);
    }

    @OnClick(R.id.buttonSignUpWithApple)
    public void clickSignUpWithApple() {
        startAuthFlow(null, "idp:Apple");
    }

    @OnClick(R.id.buttonSingUpWithEmail)
    public void clickSignUpWithEmail() {
        startAuthFlow("register", null);
    }

    @OnClick(R.id.buttonSignUpWithFacebook)
    public void clickSignUpWithFacebook() {
        startAuthFlow(null, "idp:Facebook");
    }

    @OnClick(R.id.buttonSignUpWithGoogle)
    public void clickSignUpWithGoogle() {
        startAuthFlow( null, "idp:Google");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent and an error encoded in the intent both end the flow quietly; only a clean
        // response goes on to the token exchange.
        if (11000 == requestCode) {
            if (data == null) {
                hideKeyboard();
                return;
            }

            AuthorizationException exception = AuthorizationException.fromIntent(data);
            if (exception != null) {
                hideKeyboard();
                return;
            }

            handleAuthResponse(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.signInOnStart = bundle.getBoolean("initSignIn");
        }

        // Remote values are fetched from the server at most once per 86400 seconds, that is, once
        // a day. A successful fetchAndActivate refreshes the button's visibility.
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(86400L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate().addOnSuccessListener((Boolean successful) -> updateAppleButtonVisibility(successful));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the fragment was created with newInstance(true), sign-in starts as soon as the view
        // exists, as if the sign-in button had been tapped.
        if (this.signInOnStart) {
            clickSignIn();
        }

        // Uses the values already active at this point; a later successful fetch updates the
        // button again.
        if (this.remoteConfig.getBoolean("auth_apple_id_enabled")) {
            buttonSignUpWithApple.setVisibility(View.VISIBLE);
        }
    }
}
