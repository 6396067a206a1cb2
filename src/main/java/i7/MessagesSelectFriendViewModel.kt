/*
 * Each search builds a pager over the signed-in user's "following" list filtered by the query, and
 * marks each result as followed. The empty-result status reaches the caller's noResults through a
 * private LiveData observed forever. Only the latest search's observer is kept; it is removed
 * before the next search and when the ViewModel is cleared.
 */
package i7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.awaitResponse
import v5.UserSession

/** The people I follow, searched by name; the one picked is a request to write to them. */
class MessagesSelectFriendViewModel : ViewModel() {
    private val requests = MutableLiveData<Resource<MessageRequest>>()

    fun requests(): MutableLiveData<Resource<MessageRequest>> = requests

    /**
     * observeForever is not tied to a lifecycle, so the pair is kept in order to remove it later.
     */
    private var lastFound: MutableLiveData<Resource<Boolean>>? = null
    private var lastFoundObserver: Observer<Resource<Boolean>>? = null

    private fun releaseLastFound() {
        lastFoundObserver?.let { lastFound?.removeObserver(it) }
        lastFound = null
        lastFoundObserver = null
    }

    override fun onCleared() {
        releaseLastFound()
        super.onCleared()
    }

    /** noResults hears Resource(true) when nobody matches. */
    fun search(noResults: MutableLiveData<Resource<Boolean>>, query: String): Flow<PagingData<UserWrapper>> {
        val found = MutableLiveData<Resource<Boolean>>()
        // data false gives Resource(true); true or null gives Resource(false).
        val observer = Observer<Resource<Boolean>> { noResults.value = Resource(it.data == false) }
        // Releasing before registering keeps at most one forever-observer attached.
        releaseLastFound()
        found.observeForever(observer)
        lastFound = found
        lastFoundObserver = observer
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(found) { token, _ ->
                ApiClient.getApi().getFriendList(UserSession.getInstance().userId, "following", query, token).awaitResponse()
            }
        }.flow.map { page -> page.map { UserWrapper(it, following = true) } }.cachedIn(viewModelScope)
    }
}
