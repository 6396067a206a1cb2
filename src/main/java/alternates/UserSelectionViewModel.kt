package alternates

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The account picked among a mailbox's accounts, for the host. */
class UserSelectionViewModel : ViewModel() {
    val selectedUser = MutableLiveData<Resource<UserModel>>()
}
