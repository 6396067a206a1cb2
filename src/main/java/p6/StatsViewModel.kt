/*
 * Fetches one exchange's stats on demand: the host sets exchangeIdLiveData, calls refresh and
 * observes statsLiveData.
 */
package p6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** How many were invited, joined or declined in one exchange. */
class StatsViewModel : ViewModel() {
    val exchangeIdLiveData = MutableLiveData<String?>()
    /**
     * Private and mutable, exposed only as read-only statsLiveData.
     */
    private val stats = MutableLiveData<Resource<ExchangeStatsModel>>()
    val statsLiveData: LiveData<Resource<ExchangeStatsModel>> = stats

    fun refresh() {
        // Without an exchange id, refresh does nothing.
        val exchangeId = exchangeIdLiveData.value ?: return
        viewModelScope.launch {
            try {
                // Only a non-null body replaces the stats. An empty body leaves the previous
                // value, and exceptions are only logged.
                ApiClient.getApi().getExchangeStats(exchangeId).awaitResponse().body()?.let { stats.value = Resource(it) }
            } catch (e: Exception) {
                helpers.ErrorLogger.log(e)
            }
        }
    }
}
