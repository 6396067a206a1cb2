/*
 * Loads an exchange's objects whenever exchangeId is set, and builds paged participant lists by
 * filter and search term. The mediator reruns loadObjects on every change of id. pagedParticipants
 * refreshes the same objects before it returns a new pager, so the counts are fetched again with
 * each new list. Pages come from TokenPagingSource, which passes a token and a limit to
 * getExchangeMembers and reports through hasItems.
 */
package v6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** The organizer's participant list: the exchange with its counts, and participants by status and search. */
class ParticipantsViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()

    private val objects = MediatorLiveData<Resource<ExchangeObjectsModel>>().apply {
        addSource(exchangeId) { loadObjects() }
    }
    val exchangeObjects: LiveData<Resource<ExchangeObjectsModel>> = objects

    private fun loadObjects() {
        // Without an id nothing is fetched; an exception or an unsuccessful response leaves the
        // last loaded value in place.
        val id = exchangeId.value ?: return
        viewModelScope.launch {
            runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { objects.value = Resource(it) }
        }
    }

    /** Each new list also brings the counts up to date. */
    fun pagedParticipants(
        hasItems: MutableLiveData<Resource<Boolean>>,
        filter: String,
        term: String
    ): Flow<PagingData<ExchangeParticipantModel>> {
        // The id is read once here, so a later change of exchangeId does not reach this pager.
        val id = exchangeId.value.orEmpty()
        // Skipped until a first load has produced a value; that load is started by setting
        // exchangeId.
        if (objects.value != null) loadObjects()
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getExchangeMembers(id, filter, term, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
    }
}
