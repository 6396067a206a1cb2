/*
 * Holds four MutableLiveData channels for screens that share this ViewModel: a follow happened, a
 * title for buying, a wish to add to a list, and an updated wish. Each getter returns the same
 * mutable object, so any holder can post to it. A new observer immediately receives the last value
 * set.
 */
package d8

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource

/** Activity-scoped events of a friend's wish screen, for the screens around it. */
class WishlistViewModel : ViewModel() {
    private val followedEvent = MutableLiveData<Resource<Unit>>()
    private val buyTitleEvent = MutableLiveData<Resource<String?>>()
    private val addToWishlistEvent = MutableLiveData<Resource<WishModel>>()
    private val wishUpdatedEvent = MutableLiveData<Resource<WishWrapper>>()

    fun followedEvent(): MutableLiveData<Resource<Unit>> = followedEvent

    fun buyTitleEvent(): MutableLiveData<Resource<String?>> = buyTitleEvent

    fun addToWishlistEvent(): MutableLiveData<Resource<WishModel>> = addToWishlistEvent

    fun wishUpdatedEvent(): MutableLiveData<Resource<WishWrapper>> = wishUpdatedEvent
}
