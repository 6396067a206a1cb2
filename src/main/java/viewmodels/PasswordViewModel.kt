/*
 * Sends the new password and its confirmation in one request. The result is true once accepted,
 * otherwise false with the server's message toasted.
 */
package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.util.Resource

class PasswordViewModel : ViewModel() {
    fun changePassword(context: Context, password: String, confirmPassword: String): LiveData<Resource<Boolean>> =
        ApiClient.getApi().setPassword(mapOf("password" to password, "confirmPassword" to confirmPassword)).succeeded(context)
}
