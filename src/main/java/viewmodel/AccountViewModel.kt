/*
 * Requests for the signed-in account. loadUser keeps the loaded user so that updateUsername can
 * use its personId; before that user is known, the session's personId is used instead.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ChangeUsernameModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import onboarding.toResource
import viewmodels.succeeded
import v5.UserSession

/** The signed-in account's username and closing it. */
class AccountViewModel : ViewModel() {
    private var user: UserModel? = null

    fun loadUser(): LiveData<Resource<UserModel>> =
        ApiClient.getApi().getUser(UserSession.getInstance().userId).toResource { user = it }.map {
            // toResource yields a Resource with a nullable model, and this cast treats it as
            // non-null.
            @Suppress("UNCHECKED_CAST")
            it as Resource<UserModel>
        }

    fun updateUsername(username: String): LiveData<Resource<Boolean>> {
        val model = ChangeUsernameModel()
        // With a loaded user whose personId is "42", userId is sent as 42; if no user has loaded
        // yet, the session's personId is used.
        model.userId = user?.personId?.toLong() ?: UserSession.getInstance().personId
        model.username = username
        return ApiClient.getApi().changeUsername(model).succeeded(UserSession.getInstance().context)
    }

    /**
     * Unlike updateUsername, this passes no context to succeeded.
     */
    fun deleteAccount(): LiveData<Resource<Boolean>> =
        ApiClient.getApi().deleteAccount(UserSession.getInstance().userId).succeeded(null)
}
