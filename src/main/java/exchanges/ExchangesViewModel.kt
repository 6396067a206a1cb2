/*
 * Builds the paged exchange list for a filter and sort, and holds the LiveData channels that the
 * exchange tabs and their host post to. scrollToTop, retry and createClicks just hand back those
 * channels.
 */
package exchanges

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.Resource
import kotlinx.coroutines.flow.Flow
import retrofit2.awaitResponse

/** My exchanges, current and past, and what the exchanges tabs tell the host. */
class ExchangesViewModel : ViewModel() {
    val refreshEvent = MutableLiveData<Resource<Unit>>()
    val tabPositionEvent = MutableLiveData<Resource<Unit>>()
    val exchangeClicks = MutableLiveData<Resource<ExchangeModel>>()
    val resetRequest = MutableLiveData<Resource<Unit>>()
    private val createClicks = MutableLiveData<Resource<Unit>>()

    /**
     * Each call makes a new Pager that asks for 20 items a page. TokenPagingSource is given
     * hasItems and passes the continuation token and limit to the API. cachedIn keeps loaded pages
     * for the view model's lifetime.
     */
    fun fetchExchanges(hasItems: MutableLiveData<Resource<Boolean>>, filter: String, sort: String): Flow<PagingData<ExchangeModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            com.brivato.util.TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getExchanges(filter, sort, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)

    /** The selected tab was chosen again: its list goes back to the top. */
    fun scrollToTop(): LiveData<Resource<Unit>> = tabPositionEvent

    fun retry(): LiveData<Resource<Unit>> = refreshEvent

    fun createClicks(): MutableLiveData<Resource<Unit>> = createClicks
}
