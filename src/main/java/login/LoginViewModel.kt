/*
 * Holds the sign-in form as Compose state and wraps signIn and loadAccount. Any error text those
 * report is written into error, where the screen shows it.
 */
package login

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import onboarding.loadAccount
import onboarding.signIn

class LoginViewModel : ViewModel() {
    var username by mutableStateOf("")
    var password by mutableStateOf("")
    var error by mutableStateOf<String?>(null)

    /** Signs in with the username and password; the result is whether they matched. */
    fun loginSuccess(context: Context): LiveData<Resource<Boolean>> {
        // Clears the previous message before the new attempt.
        error = null
        // The username is trimmed, while the password is sent exactly as typed.
        return signIn(context, "password", mapOf("username" to username.trim(), "password" to password), { error = it })
    }

    fun loadUser(context: Context): LiveData<Resource<UserModel?>> = loadAccount { error = it }
}
