/*
 * Runs the welcome screen's login choices. It shows a Compose screen whose callbacks either post a
 * signal to the activity-wide view model or start an OpenID Connect authorization-code login in a
 * Custom Tab. On first creation it also tries Google One Tap, first with accounts already
 * authorized for the app, then with every account. An ID token from One Tap supplies the email
 * used as the login hint for a login sent with "idp:Google". When the browser returns, the code is
 * exchanged for tokens and the ID token claims fill UserSession. The user is then loaded and
 * published to the shared view model, while the view model's isLoading flag keeps One Tap from
 * opening after an option is chosen.
 */
package com.brivato.feature.welcome

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.brivato.elfdroid.R
import v5.UserSession

import com.auth0.android.jwt.JWT
import com.brivato.feature.cloudmessaging.BrivatoFirebaseMessagingService
import com.brivato.util.AppConnectionBuilder
import com.brivato.util.AppUrls
import com.brivato.util.AuthConfig
import com.brivato.util.Resource
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInRequest.GoogleIdTokenRequestOptions
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInCredential

import i6.DialogHelper
import helpers.ErrorLogger
import com.brivato.util.ViewUtils

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.NoClientAuthentication

import welcome.SharedViewModel
import welcome.WelcomeOptionsScreen
import welcome.WelcomeViewModel

class WelcomeOptionsFragment : Fragment() {

    /**
     * Scoped to this fragment; it holds the loading and selection flags, ToS acceptance and the
     * user lookup.
     */
    private val viewModel: WelcomeViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so values posted to its signals reach other screens of that
     * activity.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()
    
    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment starts. A non-OK result, a missing intent or an error intent ends the flow with the
     * progress dialog hidden, and only a success intent reaches the code exchange.
     */
    private val browserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (Activity.RESULT_OK != result.resultCode) {
            DialogHelper.hideProgress()
            return@registerForActivityResult
        }

        val data = result.data ?: run {
            DialogHelper.hideProgress()
            return@registerForActivityResult
        }

        // AppAuth can report a failure as an extra on the returned intent, so an OK result code
        // alone does not mean success.
        AuthorizationException.fromIntent(data)?.let {
            ErrorLogger.log(it)
            DialogHelper.hideProgress()
            return@registerForActivityResult
        }

        exchangeAuthorizationCode(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Registered in onCreate, before the fragment starts, and stored in the lateinit field
        // that beginOneTapSignIn launches. isLoading is cleared whatever the outcome, so the
        // manual options work again.
        googleOneTapResult = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            getViewModel().isLoading = false
            if (result.resultCode == Activity.RESULT_CANCELED) {
                return@registerForActivityResult
            }
            try {
                // Throws if the intent carries no credential, and the catch below logs that case.
                val credential: SignInCredential = oneTapClient.getSignInCredentialFromIntent(result.data)
                credential.googleIdToken?.let { token ->
                    val email = JWT(token).getClaim("email").asString()
                    // The email claim becomes the login hint, and prompt=false leaves out
                    // prompt=login because the account is already known.
                    startLogin(email, "idp:Google", prompt = false) // Do not prompt
                } ?: run {
                    ErrorLogger.log(RuntimeException("googleIdToken is empty"))
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }

        // Limits One Tap to the first creation, so it does not open again after a configuration
        // change or a state restore.
        if (savedInstanceState == null) {
            beginOneTapSignIn()
        }
    }

    /**
     * Set on the first beginOneTapSignIn call. retryOneTapWithAllAccounts reads it and
     * serverClientId without a check, so it must run only after that call.
     */
    private lateinit var oneTapClient: SignInClient
    private lateinit var serverClientId: String

    private lateinit var googleOneTapResult: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome_options, container, false)
        // Content is attached only when the layout root is a ComposeView. The disposal strategy
        // ties the composition to the fragment's view lifecycle.
        if (view is ComposeView) {
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            view.setContent {
                // Each callback first marks an option as chosen and loading, so a One Tap result
                // that arrives later is ignored.
                WelcomeOptionsScreen(
                    viewModel = getViewModel(),
                    onBack = {
                        updateLoadingState()
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    },
                    onSignIn = {
                        updateLoadingState()
                        getSharedViewModel().getSignIn().value = Resource(Unit)
                    },
                    onLogin = { acrValues ->
                        updateLoadingState()
                        startLogin(null, acrValues)
                    },
                    onSecondary = {
                        updateLoadingState()
                        getSharedViewModel().getSecondary().value = Resource(Unit)
                    }
                )
            }
        }
        return view
    }

    /**
     * Setting isLoading here is what makes both One Tap success listeners return early.
     */
    private fun updateLoadingState() {
        getViewModel().hasSelectedOption = true
        getViewModel().isLoading = true
    }

    private fun exchangeAuthorizationCode(data: Intent) {
        // Expects the intent to hold a successful response, because browserLauncher has already
        // turned away error intents.
        val response = AuthorizationResponse.fromIntent(data)

        val service = AuthorizationService(requireContext(), AuthConfig.configuration())

        // The token request sends no client secret. The service is created for this call and
        // disposed of as soon as the callback runs.
        service.performTokenRequest(
            response!!.createTokenExchangeRequest(),
            NoClientAuthentication.INSTANCE
        ) { tokenResponse, authException ->
            service.dispose()
            if (authException != null) {
                ErrorLogger.log(authException)
                DialogHelper.hideProgress()
                // Matches the cause by simple class name. Only ID-token validation failures show
                // their message to the user, and any other error is only logged.
                if ("IdTokenException" == authException.cause?.javaClass?.simpleName) {
                    ViewUtils.showToast(context, null, authException.cause!!.message, Toast.LENGTH_LONG)
                }
                return@performTokenRequest
            }

            // Built from the authorization response, then updated with the token response, so the
            // stored state holds both.
            val authState = AuthState(response, null)
            authState.update(tokenResponse, null)
            try {
                val idToken = authState.idToken
                val jwt = JWT(idToken!!)
                // A missing ID token, a missing elf_person_id claim or a null subject throws here.
                // The catch then hides the progress dialog and suggests another method.
                UserSession.getInstance().setPersonId(jwt.getClaim("elf_person_id").asLong()!!)
                val email = jwt.subject
                UserSession.getInstance().email = email
                UserSession.getInstance().setAuthState(authState)
                // Runs only after the session holds the person id, email and auth state.
                BrivatoFirebaseMessagingService.fetchToken()
                // Each emission hides the progress dialog, but only one carrying data publishes
                // the user to the shared view model.
                getViewModel().load(requireContext(), email!!).observe(viewLifecycleOwner) { r ->
                    DialogHelper.hideProgress()
                    r.data?.let { user ->
                        getSharedViewModel().getUser().value = Resource(user)
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
                DialogHelper.hideProgress()
                Toast.makeText(
                    context,
                    "Please try another method to log in",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * First fetches the issuer's discovery document through AppConnectionBuilder. It then builds a
     * code-flow request for client "elf-android" and launches it through browserLauncher.
     */
    private fun startLogin(loginHint: String? = null, acrValues: String, prompt: Boolean = true) {
        DialogHelper.showProgress(context)
        AuthorizationServiceConfiguration.fetchFromIssuer(
            AppUrls.issuer(),
            { config, ex ->
                 if (ex != null) {
                    ErrorLogger.log(ex)
                    DialogHelper.hideProgress()
                    return@fetchFromIssuer
                }

                val builder = AuthorizationRequest.Builder(
                    config!!,
                    "elf-android",
                    "code",
                    AppUrls.redirectUri()
                ).setScopes(AppUrls.scopes())

                // PROMPT
                if (prompt) {
                    builder.setPrompt("login")
                }

                // LOGIN HINT FROM GOOGLE
                if (loginHint != null) {
                    builder.setLoginHint(loginHint)
                }

                // ACR VALUES
                var acr = acrValues
                // acr_values is space-separated. For example, "idp:Google" with ToS accepted is
                // sent as "idp:Google elf:tos:accepted".
                if (getViewModel().isTosAccepted()) {
                    acr += " elf:tos:accepted"
                }
                builder.setAdditionalParameters(mapOf("acr_values" to acr))

                // AUTH PARAMETERS
                val authRequest = builder.build()

                // OPEN BROWSER TO LOG INTO AUTH SERVER
                val authService = AuthorizationService(requireContext(), AuthConfig.configuration())
                val customTabsIntent = authService.createCustomTabsIntentBuilder(authRequest.toUri())
                    .setDefaultColorSchemeParams(
                        CustomTabColorSchemeParams.Builder()
                            .setToolbarColor(Color.parseColor("#008080"))
                            .build()
                    )
                    .build()

                try {
                    val authIntent = authService.getAuthorizationRequestIntent(
                        authRequest,
                        customTabsIntent
                    )
                    // The browser result comes back through browserLauncher's callback.
                    browserLauncher.launch(authIntent)
                } catch (ex: ActivityNotFoundException) {
                    ErrorLogger.log(ex)
                    Toast.makeText(context, "We cannot find a suitable browser on your device", Toast.LENGTH_SHORT).show()
                }
                // Disposed of once the intent is handed off, since the token exchange builds its
                // own service.
                authService.dispose()
            }, AppConnectionBuilder
        )
    }

    private fun beginOneTapSignIn() {
        // Creates the client and reads the server client id only once, so repeat calls reuse them.
        if (!::oneTapClient.isInitialized) {
            oneTapClient = Identity.getSignInClient(requireContext())
            serverClientId = getString(R.string.server_client_id)
        }

        // First try only accounts that have already signed in to this app
        val signInRequest = BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                GoogleIdTokenRequestOptions.Builder()
                    .setSupported(true)
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(true)
                    .build()
            )
            .build()

        // A failure on this filtered pass, for example when no account has authorized the app yet,
        // falls through to the unfiltered retry.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener { result: BeginSignInResult ->
                if (getViewModel().isLoading) return@addOnSuccessListener

                try {
                    googleOneTapResult.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
                } catch (e: Exception) {
                    getViewModel().isLoading = false
                    ErrorLogger.log(e)
                }
            }
            .addOnFailureListener {
                retryOneTapWithAllAccounts()
            }
    }

    /**
     * Second pass, offering every Google account on the device. If it also fails, loading is
     * cleared and the error logged, which leaves only the manual options.
     */
    private fun retryOneTapWithAllAccounts() {
        val fallbackRequest = BeginSignInRequest.Builder()
            .setGoogleIdTokenRequestOptions(
                GoogleIdTokenRequestOptions.Builder()
                    .setSupported(true)
                    .setServerClientId(serverClientId)
                    .setFilterByAuthorizedAccounts(false) // Offer every account on the device
                    .build()
            )
            .build()

        oneTapClient.beginSignIn(fallbackRequest)
            .addOnSuccessListener { resultRetry: BeginSignInResult ->
                if (getViewModel().isLoading) return@addOnSuccessListener
                try {
                     googleOneTapResult.launch(IntentSenderRequest.Builder(resultRetry.pendingIntent.intentSender).build())
                } catch (e: Exception) {
                    getViewModel().isLoading = false
                    ErrorLogger.log(e)
                }
            }
            .addOnFailureListener { e: Exception ->
                getViewModel().isLoading = false
                ErrorLogger.log(e)
            }
    }

    @JvmName("sharedViewModelOf") private fun getSharedViewModel(): SharedViewModel = sharedViewModel
    @JvmName("viewModelOf") private fun getViewModel(): WelcomeViewModel = viewModel

    companion object {
        /**
         * Takes no arguments; all state comes from the view models.
         */
        fun newInstance(): WelcomeOptionsFragment = WelcomeOptionsFragment()
    }
}
