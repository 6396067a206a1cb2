/*
 * Holds the email field and its error message as Compose state and sends the email to the server's
 * check call. checkEmail clears the previous error first, and the callback given to toResource
 * writes whatever it receives into error.
 */
package email

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.EmailSignInLinkRequestModel
import com.brivato.util.Resource
import onboarding.toResource

class EmailViewModel : ViewModel() {
    var email by mutableStateOf("")
    var error by mutableStateOf<String?>(null)

    fun checkEmail(context: Context, email: String): LiveData<Resource<EmailCheckModel?>> {
        error = null
        return ApiClient.getApi().checkEmail(EmailSignInLinkRequestModel(email)).toResource({ error = it })
    }
}
