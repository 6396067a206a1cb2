package w7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** The starred friend picked, for the host to open. */
class FilterViewModel : ViewModel() {
    private val userSelection = MutableLiveData<Resource<UserModel>>()

    fun userSelection(): MutableLiveData<Resource<UserModel>> = userSelection
}
