/*
 * Holds the exchange, the participant and the chosen recipient as LiveData fields that the screen
 * fills in. It pages the candidate recipients from the server and posts the choice. getUsers reads
 * exchangeId and userId once, at call time, so both must be set first; later changes need a new
 * call. saveResult starts a new request each time the property is read.
 */
package k6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.StringValueModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import retrofit2.awaitResponse

/** Whom a participant gives to: the people nobody draws yet (or who sent no gift), and the choice. */
class AssignViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val userId = MutableLiveData<String?>()
    val userFirstName = MutableLiveData<String?>()
    val filter = MutableLiveData<String?>()
    val selectedUserId = MutableLiveData<String?>()

    /**
     * -1 means no row is selected.
     */
    private var position = -1
    val selectedPosition: Int
        get() = position

    private var notSentGift = false

    fun setSelectedPosition(position: Int) {
        this.position = position
    }

    fun setNotSentGift(notSentGift: Boolean) {
        this.notSentGift = notSentGift
    }

    fun getUsers(hasItems: MutableLiveData<Resource<Boolean>>, filter: String?): Flow<PagingData<UserModel>> {
        // Missing ids are sent as empty strings, not as null.
        val id = exchangeId.value.orEmpty()
        val user = userId.value.orEmpty()
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // Each page passes the token and limit it receives straight through to the candidates
            // request.
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getAssignCandidates(id, user, filter, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
    }

    /** Reading it assigns the selected person; the outcome comes once. */
    val saveResult: LiveData<Resource<Boolean>>
        get() = liveData {
            // Both a thrown exception and a response that is not successful turn into false.
            val ok = runCatching {
                ApiClient.getApi().assignDraw(
                    exchangeId.value.orEmpty(), userId.value.orEmpty(), StringValueModel(selectedUserId.value.orEmpty())
                ).awaitResponse().isSuccessful
            }.getOrDefault(false)
            // Emits once. Because the getter builds a new LiveData on every read of saveResult,
            // each read that is observed sends another assignment.
            emit(Resource(ok))
        }
}
