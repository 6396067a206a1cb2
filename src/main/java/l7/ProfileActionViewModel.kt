package l7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import i7.MessageRequest

/** What another user's profile asks of its host: their wish lists, friends, a message to them. */
class ProfileActionViewModel : ViewModel() {
    val refreshEvent = MutableLiveData<Resource<Unit>>()
    val followLoading = MutableLiveData<Resource<Boolean>>()
    val openWishlists = MutableLiveData<Resource<UserModel>>()
    val openFriends = MutableLiveData<Resource<UserModel>>()
    val sendMessage = MutableLiveData<Resource<MessageRequest>>()
}
