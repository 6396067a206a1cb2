package wishlists

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishlistWrapper
import com.brivato.util.Resource

/** Activity-scoped: what was opened from a user's wish lists, for the host to show. */
class ActionsViewModel : ViewModel() {
    val userClicks = MutableLiveData<Resource<UserModel>>()
    val wishlistClicks = MutableLiveData<Resource<Pair<WishlistWrapper, Int>>>()
}
