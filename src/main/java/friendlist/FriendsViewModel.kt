package friendlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** What someone's friend list tells its host: a friend to open, or that I followed or unfollowed one. */
class FriendsViewModel : ViewModel() {
    private val selectedFriend = MutableLiveData<Resource<UserModel>>()
    private val friendsChanged = MutableLiveData<Resource<Unit>>()

    fun selectedFriend(): MutableLiveData<Resource<UserModel>> = selectedFriend
    fun friendsChanged(): MutableLiveData<Resource<Unit>> = friendsChanged
}
