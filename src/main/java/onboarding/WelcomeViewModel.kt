package onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The welcome carousel's "Sign in", for the host. */
class WelcomeViewModel : ViewModel() {
    val signIn = MutableLiveData<Resource<Unit>>()
}
