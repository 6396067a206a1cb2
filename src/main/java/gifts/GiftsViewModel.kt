/*
 * Loads my purchased gifts once, in an IO coroutine started at creation, and keeps loading true
 * until that attempt ends either way. unmarkPurchased sends the purchase update and, on success,
 * filters the gift out of gifts on the main thread.
 */
package gifts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseInfoModel
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import v5.UserSession

/** The gifts I bought; un-marking one takes my purchase back and drops it from the list. */
class GiftsViewModel : ViewModel() {
    val gifts = MutableLiveData<List<WishPurchaseInfoModel>>()
    val loading = MutableLiveData(true)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A failure is only logged, which leaves gifts without a value.
                gifts.postValue(ApiClient.getApi().getPurchasedWishes(UserSession.getInstance().userId).bodyOrThrow().orEmpty())
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            loading.postValue(false)
        }
    }

    fun unmarkPurchased(context: Context?, wishId: String): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        val done = try {
            ApiClient.getApi().updateWishPurchase(UserSession.getInstance().userId, wishId, WishPurchaseEditModel(0)).bodyOrThrow()
            // setValue must run on the main thread, hence the switch. A missing list becomes an
            // empty one.
            withContext(Dispatchers.Main) { gifts.value = gifts.value.orEmpty().filter { it.wishlistItemId != wishId } }
            true
        } catch (e: Exception) {
            ErrorLogger.log(e)
            // Callers get Resource(false), not the exception.
            false
        }
        emit(Resource(done))
    }
}
