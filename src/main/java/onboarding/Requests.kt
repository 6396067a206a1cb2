/*
 * Wraps network work for onboarding in LiveData that callers observe. toResource turns a Retrofit
 * call into a LiveData that gets one Resource on the main thread, taking failure text from the
 * server's JSON message when it can. signIn fetches the issuer's configuration with AppAuth, sends
 * a token request and stores the tokens and identity claims in UserSession. loadAccount runs
 * getAccount through toResource and stores the user's id and first name. Each function returns its
 * LiveData at once, before the work finishes.
 */
package onboarding

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.auth0.android.jwt.JWT
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.AppConnectionBuilder
import com.brivato.util.AppUrls
import com.brivato.util.AuthConfig
import com.brivato.util.Resource
import com.google.gson.JsonParser
import helpers.ErrorLogger
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.TokenRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import v5.UserSession

/** A request the server refused, with the message it gave. */
class ApiError(message: String) : Exception(message)

/**
 * Runs the call; the result holds the body, or null and the error, whose message (the server's
 * own, when it gave one) also goes to onError.
 */
fun <T> Call<T>.toResource(onError: (String) -> Unit = {}, onSuccess: (T?) -> Unit = {}): LiveData<Resource<T?>> {
    val result = MutableLiveData<Resource<T?>>()
    // setValue must run on the main thread, so both outcomes are posted through a main-looper
    // Handler.
    val main = Handler(Looper.getMainLooper())
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // Any non-2xx response is an error. Its message is read from the error body before
            // posting.
            val error = if (response.isSuccessful) null else ApiError(messageOf(response))
            main.post {
                if (error == null) {
                    // A successful response may still have a null body, which reaches onSuccess
                    // and the Resource as null.
                    onSuccess(response.body())
                    result.value = Resource(response.body())
                } else {
                    // ApiError is always built from a String here, so message is not null.
                    onError(error.message!!)
                    result.value = Resource(null, error)
                }
            }
        }

        // No response at all, for example a network failure: the throwable is logged, onError gets
        // fixed text, and the Resource carries the throwable.
        override fun onFailure(call: Call<T>, t: Throwable) {
            ErrorLogger.log(t)
            main.post {
                onError("No connection. Check your network and try again.")
                result.value = Resource(null, t)
            }
        }
    })
    return result
}

private fun messageOf(response: Response<*>): String = try {
    // Expects a JSON object with a string field named message. A missing body, non-JSON text or a
    // missing field all fall back to the generic text.
    JsonParser.parseString(response.errorBody()!!.string()).asJsonObject.get("message").asString
} catch (e: Exception) {
    "Something went wrong. Try again."
}

/**
 * Signs in at the sign-in service without a browser (a password, an emailed code, another account
 * of the same mailbox) and keeps the tokens in the session; the result is whether it worked.
 */
fun signIn(context: Context, grantType: String, parameters: Map<String, String>,
           onError: (String) -> Unit = {}): LiveData<Resource<Boolean>> {
    val result = MutableLiveData<Resource<Boolean>>()
    // Discovery happens on every sign-in. If no configuration comes back, the result is false and
    // no token request is made.
    AuthorizationServiceConfiguration.fetchFromIssuer(AppUrls.issuer(), { config, ex ->
        if (config == null) {
            ErrorLogger.log(ex)
            onError("No connection. Check your network and try again.")
            result.value = Resource(false)
            return@fetchFromIssuer
        }
        // Grant type, scopes and the caller's parameters go into one token request, so the same
        // function serves each non-browser sign-in kind.
        val request = TokenRequest.Builder(config, "elf-android")
            .setGrantType(grantType)
            .setScopes(AppUrls.scopes())
            .setAdditionalParameters(parameters)
            .build()
        // A fresh AuthorizationService is made for each sign-in and disposed in the callback.
        val service = AuthorizationService(context, AuthConfig.configuration())
        service.performTokenRequest(request, NoClientAuthentication.INSTANCE) { response, error ->
            service.dispose()
            if (response == null) {
                ErrorLogger.log(error)
                // The sign-in service's own errorDescription is shown when present.
                onError(error?.errorDescription ?: "That sign-in did not work. Try again.")
                result.value = Resource(false)
                return@performTokenRequest
            }
            // The AuthState is rebuilt from this configuration and updated with the token
            // response, so the session holds the new tokens.
            val state = AuthState(config)
            state.update(response, null)
            val jwt = JWT(response.idToken!!)
            UserSession.getInstance().setPersonId(jwt.getClaim("elf_person_id").asLong()!!)
            UserSession.getInstance().email = jwt.subject
            UserSession.getInstance().setAuthState(state)
            result.value = Resource(true)
        }
    }, AppConnectionBuilder)
    return result
}

/** The signed-in account, remembered by id in the session once loaded. */
fun loadAccount(onError: (String) -> Unit = {}): LiveData<Resource<UserModel?>> =
    api.ApiClient.getApi().getAccount().toResource(onError) { user ->
        user?.let {
            // Only a non-null body updates the session.
            UserSession.getInstance().userId = it.userId
            UserSession.getInstance().firstName = it.firstName
        }
    }
