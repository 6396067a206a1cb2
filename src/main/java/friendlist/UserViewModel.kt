package friendlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import onboarding.toResource
import retrofit2.awaitResponse
import v5.UserSession

/** Another user, whom they follow and who follows them, and whether I follow each of those. */
class UserViewModel : ViewModel() {
    private val userId = MutableLiveData<String?>()
    private val user = MutableLiveData<Resource<UserModel>>()
    private val followingCount = MutableLiveData<Resource<Int>>()
    private val followersCount = MutableLiveData<Resource<Int>>()
    private var userName: String? = null
    private var followed: Set<String> = emptySet()

    init {
        // observeForever needs no lifecycle owner, so userId changes trigger a refresh even when
        // no screen is watching.
        userId.observeForever { refresh() }
    }

    fun userId(): MutableLiveData<String?> = userId
    fun user(): LiveData<Resource<UserModel>> = user
    fun followingCount(): LiveData<Resource<Int>> = followingCount
    fun followersCount(): LiveData<Resource<Int>> = followersCount
    fun userName(): String? = userName
    fun setUserName(name: String?) {
        userName = name
    }

    fun refresh() {
        val id = userId.value ?: return
        ApiClient.getApi().getUser(id).toResource { it?.let { model -> user.value = Resource(model) } }
        ApiClient.getApi().getFriendCounts(id).toResource { counts ->
            followingCount.value = Resource(counts?.get("following") ?: 0)
            followersCount.value = Resource(counts?.get("followers") ?: 0)
        }
    }

    fun filterUserFriends(found: MutableLiveData<Resource<Boolean>>, mode: String, query: String): Flow<PagingData<UserWrapper>> {
        val me = UserSession.getInstance().userId
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(found) { token, _ ->
                val page = ApiClient.getApi().getFriendList(userId.value, mode, query, token).awaitResponse()
                val ids = page.body().orEmpty().map { it.userId }.toSet()
                // Page ids are first removed from followed, then the status call's answer is added
                // back, so the page's answer replaces what was known. For example, followed {a,
                // b}, page {b, c} and answer {c} give {a, c}.
                if (ids.isNotEmpty()) followed = followed - ids + ApiClient.getApi().getFollowingStatus(me, ids).awaitResponse().body().orEmpty()
                page
            }
        }.flow.map { data -> data.map { UserWrapper(it, following = it.userId in followed) } }.cachedIn(viewModelScope)
    }

    /** Follows or unfollows; the friend's state flips once its observers heard of the change. */
    fun toggleFollow(friend: UserWrapper): LiveData<Resource<Boolean>> {
        val me = UserSession.getInstance().userId
        val id = friend.user.userId
        // The current flag picks the call: a followed friend is unfollowed, anyone else is
        // followed.
        val call = if (friend.following) ApiClient.getApi().unfollowUser(me, id) else ApiClient.getApi().followUser(me, id)
        val result = MutableLiveData<Resource<Boolean>>()
        // Inside the callback, result is set before the flag flips, so observers of result see the
        // wrapper's old state. followed is then kept in step and the counts are reloaded.
        call.toResource { _ ->
            result.value = Resource(true)
            friend.following = !friend.following
            followed = if (friend.following) followed + id else followed - id
            refresh()
        }
        return result
    }

    fun poke(friend: UserWrapper): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        ApiClient.getApi().requestWish(friend.user.userId).toResource { result.value = Resource(true) }
        return result
    }
}
