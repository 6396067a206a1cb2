package welcome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** What the login options hand the host: sign in with a password, go on with email, a signed-in user. */
class SharedViewModel : ViewModel() {
    private val signIn = MutableLiveData<Resource<Unit>>()
    private val secondary = MutableLiveData<Resource<Unit>>()
    private val user = MutableLiveData<Resource<UserModel>>()

    fun getSignIn() = signIn

    fun getSecondary() = secondary

    fun getUser() = user
}
