/*
 * Pages the users who liked one feed event and marks which of them the signed-in user follows.
 * Each load fetches likes for the current feedId and eventId, asks the server which of those users
 * are followed, and folds the answer into the private following set. Each wrapper takes its flag
 * from that set. follow flips the flag and the set once the server confirms, so later pages and
 * reloads agree.
 */
package social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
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
import onboarding.toResource
import retrofit2.awaitResponse
import v5.UserSession
import viewmodels.succeeded

/** The people who like a feed event, and whether I follow each. */
class FeedViewModel : ViewModel() {
    val feedId = MutableLiveData<String?>()
    val eventId = MutableLiveData<String?>()

    fun pagingFlow(found: MutableLiveData<Resource<Boolean>>): Flow<PagingData<UserWrapper>> {
        val me = UserSession.getInstance().userId
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(found) { token, _ ->
                val page = ApiClient.getApi().getEventLikes(feedId.value, eventId.value, token).awaitResponse()
                val ids = page.body().orEmpty().map { it.userId }.toSet()
                // This drops the page's ids from the set and re-adds only those the server reports
                // as followed, so an entry that is no longer true on the server is cleared. A page
                // with no likes empties the whole set.
                following = if (ids.isEmpty()) emptySet() else following - ids + ApiClient.getApi().getFollowingStatus(me, ids).awaitResponse().body().orEmpty().toSet()
                page
            }
        }.flow.map { data -> data.map { UserWrapper(it, following = it.userId in following) } }.cachedIn(viewModelScope)
    }

    /** Follows or unfollows; the wrapper then holds the new state. */
    fun follow(friend: UserWrapper): LiveData<Resource<Boolean?>> {
        val me = UserSession.getInstance().userId
        val id = friend.user.userId
        val call = if (friend.following) ApiClient.getApi().unfollowUser(me, id) else ApiClient.getApi().followUser(me, id)
        return call.succeeded(UserSession.getInstance().context).map { result ->
            if (result.data) {
                friend.following = !friend.following
                following = if (friend.following) following + id else following - id
            }
            // The emitted data is true when the call succeeded and null otherwise, never false.
            Resource(if (result.data) true else null)
        }
    }

    private var following: Set<String> = emptySet()
}
