/*
 * Loads one participant's details and runs organizer actions against them. Setting
 * exchangeAndUserIds triggers refresh through the mediator, and the host can call refresh again
 * after an action. Each action goes through perform, which returns a LiveData saying whether the
 * server accepted the call.
 */
package participants

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantRsvpChangeReplyModel
import com.brivato.elfdroid.models.http.v1.GiftStatusSenderEditModel
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.awaitResponse

/** One participant of an exchange and what the organizer can do to them. */
class ParticipantDetailsViewModel : ViewModel() {
    val exchangeAndUserIds = MutableLiveData<Pair<String, String>>()

    private val loading = MutableLiveData<Resource<Boolean>>()
    val isLoading: LiveData<Resource<Boolean>> = loading

    private val details = MediatorLiveData<Resource<ParticipantDetails>>().apply {
        addSource(exchangeAndUserIds) { refresh() }
    }
    val participantDetails: LiveData<Resource<ParticipantDetails>> = details

    fun refresh() {
        // Without the pair of ids, refresh does nothing and loading is not touched.
        val (exchangeId, userId) = exchangeAndUserIds.value ?: return
        // loading goes true before the request and back to false after it, whatever the outcome.
        loading.value = Resource(true)
        viewModelScope.launch {
            // An exception, a non-2xx status or an empty body leaves the previous details in
            // place, and no error Resource is published.
            runCatching { ApiClient.getApi().getParticipantDetails(exchangeId, userId).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { details.value = Resource(it) }
            loading.value = Resource(false)
        }
    }

    /**
     * The ids are read when the returned LiveData is first observed, not when the action method is
     * called.
     */
    private fun perform(call: (String, String) -> Call<Void>): LiveData<Resource<Boolean>> = liveData {
        // Without ids, the LiveData never emits.
        val (exchangeId, userId) = exchangeAndUserIds.value ?: return@liveData
        // Only the HTTP status counts. An exception becomes false.
        emit(Resource(runCatching { call(exchangeId, userId).awaitResponse().isSuccessful }.getOrDefault(false)))
    }

    /** Takes the person out of the exchange altogether. */
    fun remove(context: Context): LiveData<Resource<Boolean>> = perform { exchange, user ->
        ApiClient.getApi().removeParticipant(exchange, user)
    }

    /**
     * Keeps the participant in the exchange but sets their reply to "decline", unlike remove.
     */
    fun decline(): LiveData<Resource<Boolean>> = perform { exchange, user ->
        ApiClient.getApi().changeRsvp(exchange, user, ExchangeParticipantRsvpChangeReplyModel().apply { response = "decline" })
    }

    /** The signed-in person leaves the exchange. */
    fun leave(): LiveData<Resource<Boolean>> = perform { exchange, user ->
        ApiClient.getApi().leaveExchange(exchange, user)
    }

    /**
     * Sent for the same exchange and participant pair as every other action here.
     */
    fun unassign(): LiveData<Resource<Boolean>> = perform { exchange, user ->
        ApiClient.getApi().unassignDraw(exchange, user)
    }

    /**
     * A single toggle call, so the new state depends on what the server held before.
     */
    fun toggleNoShow(): LiveData<Resource<Boolean>> = perform { exchange, user ->
        ApiClient.getApi().toggleNoShow(exchange, user)
    }

    /** Marks (or un-marks) as sent the gift the given giver gives. */
    fun markGiftAsSent(context: Context, giverUserId: String, isMark: Boolean): LiveData<Resource<Boolean>> =
        perform { exchange, _ ->
            ApiClient.getApi().markGiftSent(exchange, giverUserId, GiftStatusSenderEditModel().apply { hasSentGift = isMark })
        }
}
