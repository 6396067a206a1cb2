package s6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The person picked in the draw-restrictions list, for the host. */
class FilterViewModel : ViewModel() {
    private val selectedUser = MutableLiveData<Resource<UserModel>>()

    fun selectedUser(): MutableLiveData<Resource<UserModel>> = selectedUser
}
