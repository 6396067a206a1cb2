/*
 * Loads an exchange's statistics whenever exchangeId changes. It also builds paged lists of the
 * exchange's people with their restriction counts, narrowed by a filter and a search term.
 */
package s6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeStatsModel
import com.brivato.elfdroid.models.http.v1.UserWithRestrictions
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import retrofit2.awaitResponse

/** An exchange's counts and its people with how many others each may not draw. */
class ExchangeStatsViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()

    /**
     * switchMap drops the load for the previous id when a new id arrives, so stats follows the
     * latest id.
     */
    val stats: LiveData<Resource<ExchangeStatsModel>> = exchangeId.switchMap { id ->
        liveData {
            // A null id emits nothing.
            if (id == null) return@liveData
            // A thrown call, an error response or an empty body emits nothing, so observers keep
            // what they had.
            runCatching { ApiClient.getApi().getExchangeStats(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { emit(Resource(it)) }
        }
    }

    /**
     * Each call makes a new Pager; cachedIn keeps its pages in viewModelScope, so a collector that
     * comes back does not reload from the start.
     */
    fun pagedUsers(
        exchangeId: String,
        hasItems: MutableLiveData<Resource<Boolean>>,
        filter: String,
        term: String
    ): Flow<PagingData<UserWithRestrictions>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // hasItems goes to the paging source, and each page is fetched with the token and size
            // that source passes in.
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getRestrictionCounts(exchangeId, filter, term, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
}
