/*
 * Edits one participant's draw restrictions in an exchange. The host sets exchangeIdState and
 * userIdState. Once both are set, the mediator loads the person, their restrictions and the
 * exchange's people, then publishes the person with their restricted list, and maxCount the number
 * of others. pagingFlow pages the exchange's people without the person, toggleRestriction adds or
 * removes one restriction, and save declines for the person. hasChanges reports whether any of
 * these calls has succeeded.
 */
package participants

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** One person's draw restrictions: whom they may not draw, changed one tick at a time. */
class EditDrawRestrictionsViewModel : ViewModel() {
    private val exchangeId = MutableLiveData<String?>()
    private val userId = MutableLiveData<String?>()
    private val loading = MutableLiveData<Boolean>()
    private val maxCount = MutableLiveData<Int>()
    /**
     * Becomes true after any successful toggle or save and is never reset here, so the host can
     * tell whether to reload.
     */
    private var changed = false

    private val users = MediatorLiveData<Resource<Pair<UserModel, List<UserModel>>>>().apply {
        // Either id changing triggers a load. A load that finds an id missing returns early, so
        // the first real load happens when the second id arrives.
        addSource(exchangeId) { load(this) }
        addSource(userId) { load(this) }
    }

    private fun load(target: MediatorLiveData<Resource<Pair<UserModel, List<UserModel>>>>) {
        val exchange = exchangeId.value ?: return
        val user = userId.value ?: return
        viewModelScope.launch {
            val api = ApiClient.getApi()
            // Each request is wrapped on its own, so an exception, a non-2xx status or an empty
            // body all give null for that part alone.
            val model = runCatching { api.getUser(user).awaitResponse() }.getOrNull()?.takeIf { it.isSuccessful }?.body()
            val restricted = runCatching { api.getDrawRestrictions(exchange, user).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()
            val everyone = runCatching { api.getExchangeUsers(exchange, 0, 1000, null).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()
            // Nothing is published unless both the person and their restrictions loaded. A failed
            // people list only skips maxCount.
            if (model != null && restricted != null) {
                // The person is left out of the count. With 6 users returned including the person,
                // maxCount is 5.
                everyone?.let { list -> maxCount.value = list.count { it.userId != user } }
                target.value = Resource(model to restricted.toMutableList())
            }
        }
    }

    fun exchangeIdState(): MutableLiveData<String?> = exchangeId

    fun userIdState(): MutableLiveData<String?> = userId

    fun users(): LiveData<Resource<Pair<UserModel, List<UserModel>>>> = users

    /** How many others the person could be kept from drawing: all of them restricted leaves nobody to draw. */
    fun maxCount(): LiveData<Int> = maxCount

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }

    fun hasChanges(): Boolean = changed

    /** The exchange's other people, page by page. */
    fun pagingFlow(hasItems: MutableLiveData<Resource<Boolean>>): Flow<PagingData<UserModel>> {
        // The ids are captured when the flow is built, so later id changes need a new flow.
        val exchange = exchangeId.value.orEmpty()
        val user = userId.value
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // A paging token that is not a number becomes null in the request.
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getExchangeUsers(exchange, token?.toIntOrNull(), limit, null).awaitResponse()
            }
        }.flow.map { page -> page.filter { it.userId != user } }.cachedIn(viewModelScope)
    }

    /**
     * restricted true adds the restriction and false removes it. Unset ids are sent as empty
     * strings.
     */
    fun toggleRestriction(otherUserId: String, restricted: Boolean): LiveData<Resource<Boolean>> = liveData {
        val exchange = exchangeId.value.orEmpty()
        val user = userId.value.orEmpty()
        val ok = runCatching {
            val api = ApiClient.getApi()
            val call = if (restricted) api.addDrawRestriction(exchange, user, otherUserId)
            else api.removeDrawRestriction(exchange, user, otherUserId)
            // Only the HTTP status decides the result. An exception becomes false through
            // getOrDefault.
            call.awaitResponse().isSuccessful
        }.getOrDefault(false)
        if (ok) changed = true
        // loading is cleared whatever the outcome, after the request and before the result is
        // emitted.
        loading.value = false
        emit(Resource(ok))
    }

    /** The organizer confirmed that, left with nobody to draw, they sit this exchange out: they decline. */
    fun save(context: Context): LiveData<Resource<Boolean>> = liveData {
        // The person's reply is changed to "decline", the same reply
        // ParticipantDetailsViewModel.decline sends.
        val reply = ExchangeParticipantRsvpChangeReplyModel().apply { response = "decline" }
        val ok = runCatching {
            ApiClient.getApi().changeRsvp(exchangeId.value.orEmpty(), userId.value.orEmpty(), reply).awaitResponse().isSuccessful
        }.getOrDefault(false)
        if (ok) changed = true
        emit(Resource(ok))
    }
}
