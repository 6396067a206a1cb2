package b7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import onboarding.loadAccount

/** The get-started choices, for the host, and the signed-in user it greets. */
class GetStartedViewModel : ViewModel() {
    val wishClicked = MutableLiveData<Resource<Unit>>()
    val createExchangeClicked = MutableLiveData<Resource<Unit>>()
    val skipClicked = MutableLiveData<Resource<Unit>>()
    val user: LiveData<Resource<UserModel?>> by lazy { loadAccount() }
}
