package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers

/** The create-an-exchange step that asks which wish list goes with the exchange: my current one, or a new one. */
class WishlistViewModel : ViewModel() {
    private val userIdTrigger = MutableLiveData<String?>()

    /** My current (first) wish list and its wishes; an untitled empty one when I have none. */
    private val wishlistAndWishes: LiveData<Resource<Pair<WishlistModel, List<WishModel>>>> = userIdTrigger.switchMap { userId ->
        liveData(Dispatchers.IO) {
            try {
                val wishlist = ApiClient.getApi().getUserWishlistWrappers(userId, null, 1).bodyOrThrow()?.firstOrNull()?.wishlist
                val wishes = wishlist?.let { ApiClient.getApi().getWishes(it.wishlistId, null, 0, 20).bodyOrThrow() }
                emit(Resource(Pair(wishlist ?: WishlistModel(), wishes.orEmpty())))
            } catch (e: Exception) {
                ErrorLogger.log(e)
                emit(Resource(Pair(WishlistModel(), emptyList<WishModel>()), e))
            }
        }
    }

    fun userIdTrigger(): MutableLiveData<String?> = userIdTrigger

    fun wishlistAndWishes(): LiveData<Resource<Pair<WishlistModel, List<WishModel>>>> = wishlistAndWishes

    /** A new wish list named after the exchange, seen by the exchange's group; true once made. */
    fun createWishlist(title: String?, groupId: String?): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        val request = WishlistRequestCreate().apply {
            this.title = title
            permissions = listOfNotNull(groupId?.let { WishlistPermissionModel(it, "group") })
        }
        try {
            ApiClient.getApi().createWishlist(request).bodyOrThrow()
            emit(Resource(true))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            emit(Resource(false, e))
        }
    }
}
