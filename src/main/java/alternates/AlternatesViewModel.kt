/*
 * Switches to another account of the same mailbox: it signs in by token exchange with the current
 * access token, then loads the new account. switchUser chains the two steps through one
 * MediatorLiveData.
 */
package alternates

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel
import com.brivato.util.Resource
import onboarding.loadAccount
import onboarding.signIn
import v5.UserSession

class AlternatesViewModel : ViewModel() {
    val userWithAlternates = MutableLiveData<UserWithAlternatesModel?>()

    /** Signs in as another account of the same mailbox and loads it. */
    fun switchUser(context: Context, userId: String): LiveData<Resource<UserModel?>> {
        val result = MediatorLiveData<Resource<UserModel?>>()
        val signedIn = signIn(context, "urn:ietf:params:oauth:grant-type:token-exchange",
            mapOf("subject_token" to UserSession.getInstance().accessToken, "user_id" to userId))
        // Each source is dropped on its first value, so one sign-in answer and one account load
        // reach result; the sources are only listened to while result is observed.
        result.addSource(signedIn) { ok ->
            result.removeSource(signedIn)
            if (!ok.data) {
                // A failed sign-in ends with a Resource that holds no user, and loadAccount is not
                // called.
                result.value = Resource(null)
                return@addSource
            }
            val user = loadAccount()
            result.addSource(user) {
                result.removeSource(user)
                result.value = it
            }
        }
        return result
    }
}
