/*
 * Loads the group of an exchange for its privacy screen, using the exchange-objects call keyed by
 * an id LiveData. It also patches the group and emits true only for a successful response.
 */
package x6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.GroupModel
import com.brivato.elfdroid.models.http.v1.GroupPatchModel
import com.brivato.util.Resource
import retrofit2.awaitResponse

/** The privacy settings of an exchange's group. */
class ExchangeSettingsViewModel : ViewModel() {
    private val exchangeId = MutableLiveData<String?>()

    /**
     * The first half of the pair is the exchange, typed as star. A null id, a failed call or a
     * response without a group emits nothing.
     */
    private val group: LiveData<Resource<Pair<*, GroupModel>>> = exchangeId.switchMap { id ->
        liveData {
            if (id == null) return@liveData
            val objects = runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body() ?: return@liveData
            objects.group?.let { emit(Resource(objects.exchange to it)) }
        }
    }

    fun exchangeId(): MutableLiveData<String?> = exchangeId

    fun group(): LiveData<Resource<Pair<*, GroupModel>>> = group

    fun patchGroup(patch: GroupPatchModel): LiveData<Resource<Boolean>> = liveData {
        val ok = runCatching {
            // A thrown call counts as false, the same as a non-success status.
            ApiClient.getApi().patchExchangeGroup(exchangeId.value.orEmpty(), patch).awaitResponse().isSuccessful
        }.getOrDefault(false)
        emit(Resource(ok))
    }
}
