/*
 * Turns an exchange id into one fetch of that exchange and its status counts. Each new exchangeId
 * value re-runs the switchMap, which emits an (exchange, stats) pair once the response succeeds.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.util.Resource
import retrofit2.awaitResponse

/** An exchange and its participant counts by status, for the filter sheet. */
class ExchangeStatsViewModel : ViewModel() {
    private val exchangeId = MutableLiveData<String?>()

    private val result: LiveData<Resource<Pair<*, *>>> = exchangeId.switchMap { id ->
        liveData {
            if (id == null) return@liveData
            // runCatching swallows a thrown call, and takeIf plus the elvis return end the block
            // on a failed or empty response. A null id, a thrown call and a failed or empty
            // response all emit nothing, so observers simply keep waiting.
            val objects = runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body() ?: return@liveData
            emit(Resource(objects.exchange to objects.stats))
        }
    }

    fun exchangeId(): MutableLiveData<String?> = exchangeId

    fun result(): LiveData<Resource<Pair<*, *>>> = result
}
