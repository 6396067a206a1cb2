package login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The user signed in with a password, or a wish to sign up instead, for the host. */
class NavigationViewModel : ViewModel() {
    private val loggedInUser = MutableLiveData<Resource<UserModel>>()
    private val requestLogin = MutableLiveData<Resource<Unit>>()

    fun loggedInUser() = loggedInUser

    fun requestLogin() = requestLogin
}
