/*
 * Keeps the state of the email code sign-in: email and requestId as LiveData set from outside, and
 * the typed code and error text as Compose state. resendCode needs email to be set and verify
 * needs requestId, or the !! throws. verify chains the code check and the sign-in through a
 * MediatorLiveData. It stores the user in UserSession only when the sign-in succeeds.
 */
package verification

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel
import com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel
import com.brivato.elfdroid.models.http.v1.VerificationCodeRequest
import com.brivato.util.Resource
import onboarding.signIn
import onboarding.toResource
import v5.UserSession

class VerificationViewModel : ViewModel() {
    val email = MutableLiveData<String?>()
    val requestId = MutableLiveData<String?>()
    var verificationCode by mutableStateOf("")
    /**
     * Cleared at the start of each request and set by the failure callbacks passed to toResource.
     */
    var error by mutableStateOf<String?>(null)

    fun setCode(code: String) {
        verificationCode = code
    }

    /** Sends a new code; the result is its request id. */
    fun resendCode(context: Context): LiveData<Resource<String?>> {
        error = null
        // Throws if email has not been set.
        return ApiClient.getApi().sendVerificationCode(EmailSignInLinkRequestModel(email.value!!))
            .toResource({ error = it })
            .map { Resource(it.data?.requestId, it.error) }
    }

    /** Checks the code, then signs in to the mailbox's account. */
    fun verify(context: Context): LiveData<Resource<UserWithAlternatesModel?>> {
        error = null
        val id = requestId.value!!
        val result = MediatorLiveData<Resource<UserWithAlternatesModel?>>()
        // The typed code is trimmed, and the request id goes both in the call and in the body.
        val verified = ApiClient.getApi().verifyCode(id, VerificationCodeRequest(id, verificationCode.trim())).toResource({ error = it })
        result.addSource(verified) { res ->
            result.removeSource(verified)
            val model = res.data
            // With no user in the response, the failure resource is passed on as it is and sign-in
            // is skipped.
            if (model == null) {
                result.value = res
                return@addSource
            }
            val signedIn = signIn(context, "urn:brivato:email-code",
                mapOf("request_id" to id, "user_id" to model.userId), { error = it })
            result.addSource(signedIn) { ok ->
                result.removeSource(signedIn)
                // UserSession changes only when sign-in succeeds.
                if (ok.data) {
                    UserSession.getInstance().userId = model.userId
                    UserSession.getInstance().firstName = model.firstName
                }
                // A failed sign-in gives Resource(null) with no error attached; the message
                // reaches the screen only through error.
                result.value = Resource(if (ok.data) model else null)
            }
        }
        return result
    }
}
