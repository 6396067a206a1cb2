/*
 * Loads the shipping status of the gift the signed-in user gives in an exchange, and saves edits
 * to it. Setting exchangeId triggers reload through the mediator while status is observed,
 * refreshing goes true and then false around each load, and saveShipping sends an edit for the
 * current exchange and user.
 */
package s7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.GiftSentReceivedStatusModel
import com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import v5.UserSession

/** The gift the signed-in person gives in one exchange: how it was shipped. */
class GiftStatusViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val closeEvent = MutableLiveData<Resource<Unit>>()

    private val refreshingState = MutableLiveData<Resource<Boolean>>()
    val refreshing: LiveData<Resource<Boolean>> = refreshingState

    private val statusState = MediatorLiveData<Resource<GiftSentReceivedStatusModel>>().apply {
        // A mediator listens to its sources only while it has active observers, so a new id loads
        // once something watches status.
        addSource(exchangeId) { reload() }
    }
    val status: LiveData<Resource<GiftSentReceivedStatusModel>> = statusState

    fun reload() {
        // Without an id there is nothing to load, and refreshing is left unchanged.
        val id = exchangeId.value ?: return
        refreshingState.value = Resource(true)
        viewModelScope.launch {
            val objects = runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()
            if (objects != null) {
                // Only a successful response updates status; an exchange with no giving status
                // shows an empty model.
                statusState.value = Resource(objects.giftStatus?.givingGiftStatus ?: GiftSentReceivedStatusModel())
            }
            // Reached on failure as well, so the spinner stops either way.
            refreshingState.value = Resource(false)
        }
    }

    fun saveShipping(params: GiftStatusSenderEditModel): LiveData<Resource<Boolean>> = liveData {
        val ok = runCatching {
            ApiClient.getApi().updateSenderGiftStatus(
                exchangeId.value.orEmpty(), UserSession.getInstance().getUserId(), params
            ).awaitResponse().isSuccessful
        }.getOrDefault(false)
        // Any exception or error response gives false.
        emit(Resource(ok))
    }
}
