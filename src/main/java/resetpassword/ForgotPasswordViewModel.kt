package resetpassword

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.RequestPasswordModel
import com.brivato.util.Resource
import onboarding.toResource

class ForgotPasswordViewModel : ViewModel() {
    var username by mutableStateOf("")
    var error by mutableStateOf<String?>(null)

    /** Asks for a reset link for the username or email; the result is whether it was sent. */
    fun sendResetLink(context: Context): LiveData<Resource<Boolean>> {
        error = null
        return ApiClient.getApi().requestPassword(RequestPasswordModel(username.trim())).toResource({ error = it })
            .map { Resource(it.error == null, it.error) }
    }
}
