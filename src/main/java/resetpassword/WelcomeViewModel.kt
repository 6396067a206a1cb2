package resetpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** "Forgot password?" on the password sign-in, for the host. */
class WelcomeViewModel : ViewModel() {
    val forgotPassword = MutableLiveData<Resource<Unit>>()
}
