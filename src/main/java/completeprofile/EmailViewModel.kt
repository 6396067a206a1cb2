/*
 * Holds the email and the names typed on the profile screen, and sends them as a profile update
 * whose answer comes back as LiveData. The Compose fields write firstName, lastName and error
 * directly. checkVerification copies them into the one shared UserModel before each request, so
 * that model always carries the last values sent.
 */
package completeprofile

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import onboarding.toResource

class EmailViewModel : ViewModel() {
    val email = MutableLiveData<String?>()
    val profile = UserModel()
    var firstName by mutableStateOf("")
    var lastName by mutableStateOf("")
    var error by mutableStateOf<String?>(null)

    /** Saves the names; the result is whether the account's email is verified. */
    fun checkVerification(context: Context): LiveData<Resource<Boolean?>> {
        // The last message is cleared first; the lambda given to toResource is what writes any new
        // one.
        error = null
        profile.email = email.value
        // Names are trimmed only in the sent model: " x " is sent as "x", while the screen's
        // fields keep the text as typed.
        profile.firstName = firstName.trim()
        profile.lastName = lastName.trim()
        // Each result is mapped to its data's value, which is null when there is no data, and its
        // error is carried along unchanged.
        return ApiClient.getApi().updateProfile(profile).toResource({ error = it })
            .map { Resource(it.data?.value, it.error) }
    }
}
