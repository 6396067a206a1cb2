/*
 * Loads received gifts through a switchMap on refreshTick, so each new tick starts a fresh request
 * and drops the previous one. moveBackToWishlist sends the move and, on success, posts a new tick
 * so the list reloads.
 */
package giftsreceived

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.WishReceivedInfoModel
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import v5.UserSession

/** The gifts I received, loaded again on each [refreshTick]. */
class ListViewModel : ViewModel() {
    val refreshTick = MutableLiveData(0L)
    val sourceWishlistId = MutableLiveData<String?>()

    val gifts: LiveData<List<WishReceivedInfoModel>> = refreshTick.switchMap {
        liveData(Dispatchers.IO) {
            try {
                // A failed load is only logged and emits nothing, so gifts keeps what it showed
                // before.
                emit(ApiClient.getApi().getReceivedWishes(UserSession.getInstance().userId).bodyOrThrow().orEmpty())
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    fun moveBackToWishlist(context: Context, gift: WishReceivedInfoModel): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        val moved = try {
            ApiClient.getApi().moveBackReceivedWish(gift.wishlistItemReceivedId).bodyOrThrow()
            true
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
        // Uses postValue because this runs on IO. The current time makes each tick differ from the
        // last one.
        if (moved) refreshTick.postValue(System.currentTimeMillis())
        emit(Resource(moved))
    }
}
