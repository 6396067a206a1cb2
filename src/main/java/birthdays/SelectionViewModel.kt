package birthdays

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The person picked from the upcoming birthdays, for the host to open. */
class SelectionViewModel : ViewModel() {
    val loadingState = MutableLiveData<Resource<Boolean>>()
    val selectedUser = MutableLiveData<Resource<UserModel>>()
}
