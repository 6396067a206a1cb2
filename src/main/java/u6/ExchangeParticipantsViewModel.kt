package u6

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
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** An exchange's participants by tab ("Joined" or "Awaiting") and search text, and the clicks on them. */
class ExchangeParticipantsViewModel : ViewModel() {
    private val exchangeId = MutableLiveData<String>()
    private var key: String? = null
    private val refreshEvents = MutableLiveData<Resource<Unit>>()
    private val participantClicks = MutableLiveData<Resource<ExchangeParticipantModel>>()
    private val userClicks = MutableLiveData<Resource<UserModel>>()
    private val inviteClicks = MutableLiveData<Resource<Unit>>()

    private val exchangeObjects = MediatorLiveData<Resource<ExchangeObjectsModel>>().apply {
        addSource(exchangeId) { id ->
            if (id.isNullOrEmpty()) return@addSource
            viewModelScope.launch {
                runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                    ?.takeIf { it.isSuccessful }?.body()?.let { value = Resource(it) }
            }
        }
    }

    fun exchangeId(): MutableLiveData<String> = exchangeId

    fun setKey(key: String?) {
        this.key = key
    }

    fun refreshEvents(): MutableLiveData<Resource<Unit>> = refreshEvents

    fun exchangeObjects(): LiveData<Resource<ExchangeObjectsModel>> = exchangeObjects

    fun participantClicks(): MutableLiveData<Resource<ExchangeParticipantModel>> = participantClicks

    fun userClicks(): MutableLiveData<Resource<UserModel>> = userClicks

    fun inviteClicks(): MutableLiveData<Resource<Unit>> = inviteClicks

    fun participantsPagingData(
        hasItems: MutableLiveData<Resource<Boolean>>,
        filter: String,
        search: String
    ): Flow<PagingData<ExchangeParticipantModel>> {
        val id = exchangeId.value.orEmpty()
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getExchangeMembers(id, filter, search, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
    }
}
