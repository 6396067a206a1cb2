package completeprofile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The profile completed after the email was verified, for the host. */
class ProfileViewModel : ViewModel() {
    val verifiedProfile = MutableLiveData<Resource<UserModel>>()
}
