package gifts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** Activity-scoped: a gift without a link (its title) or a giver's friend opened from "Gifts I Gave". */
class SharedViewModel : ViewModel() {
    private val itemTitleEvent = MutableLiveData<Resource<String>>()
    private val userEvent = MutableLiveData<Resource<UserModel>>()

    fun itemTitleEvent(): MutableLiveData<Resource<String>> = itemTitleEvent

    fun userEvent(): MutableLiveData<Resource<UserModel>> = userEvent
}
