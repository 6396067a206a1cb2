package social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** A person picked from a list of people, for the host to open. */
class FriendsViewModel : ViewModel() {
    val loading = MutableLiveData<Resource<Boolean>>()
    val selectedUser = MutableLiveData<Resource<UserModel>>()
    val followLoading = MutableLiveData<Resource<Boolean>>()
}
