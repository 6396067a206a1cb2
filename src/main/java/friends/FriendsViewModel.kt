package friends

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
import i6.DialogHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import onboarding.ApiError
import onboarding.toResource
import retrofit2.Call
import retrofit2.awaitResponse
import v5.UserSession

/**
 * My friends in one mode (following, followers or suggested) with the counts of each, and what I
 * do to them; a picked friend goes to the friends screen through [selectedFriend].
 */
class FriendsViewModel : ViewModel() {
    /**
     * Starts as "following". loadFriendsFlow and wrap use their own mode parameter, not this
     * field.
     */
    var mode: String = "following"
    val followingCount = MutableLiveData<Resource<Int>>()
    val followersCount = MutableLiveData<Resource<Int>>()
    val suggestedCount = MutableLiveData<Resource<Int>>()
    val refreshEvent = MutableLiveData<Resource<Unit>>()
    val selectedFriend = MutableLiveData<Resource<UserModel>>()
    private var followed: Set<String> = emptySet()

    private val me: String get() = UserSession.getInstance().userId

    init {
        refresh()
    }

    fun refresh() {
        // A missing key or a null map gives 0 for that count. For example, {"following": 4} yields
        // 4, 0 and 0.
        ApiClient.getApi().getFriendCounts(me).toResource { counts ->
            followingCount.value = Resource(counts?.get("following") ?: 0)
            followersCount.value = Resource(counts?.get("followers") ?: 0)
            suggestedCount.value = Resource(counts?.get("suggested") ?: 0)
        }
    }

    /** One page at a time of the mode's friends matching the query; suggestions (if asked) apart. */
    fun loadFriendsFlow(
        found: MutableLiveData<Resource<Boolean>>,
        suggestions: MutableLiveData<Resource<List<UserWrapper>>>?,
        mode: String,
        query: String,
        searchActive: Boolean
    ): Flow<PagingData<UserWrapper>> {
        // Runs only when a sink is passed. The whole suggested list is fetched once, with no query
        // or page token, and every user is wrapped in suggested mode.
        suggestions?.let { sink ->
            ApiClient.getApi().getFriendList(me, "suggested", null, null).toResource { users ->
                sink.value = Resource(users.orEmpty().map { wrap(it, "suggested") })
            }
        }
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(found) { token, _ ->
                val page = ApiClient.getApi().getFriendList(me, mode, query.trim(), token).awaitResponse()
                val ids = page.body().orEmpty().map { it.userId }.toSet()
                // Drops this page's ids from followed, then adds the ones the status call returns.
                // For example, followed {a, b}, page {b, c} and status {c} give {a, c}. This runs
                // before the page is returned, so wrap sees the new set when it maps this page.
                if (ids.isNotEmpty()) followed = followed - ids + ApiClient.getApi().getFollowingStatus(me, ids).awaitResponse().body().orEmpty()
                page
            }
        }.flow.map { data -> data.map { wrap(it, mode) } }.cachedIn(viewModelScope)
    }

    /**
     * The flags come from the mode alone, except following, which is also true for anyone in
     * followed. In followers mode such a user shows as followed and can be blocked, but cannot be
     * poked or starred.
     */
    private fun wrap(user: UserModel, mode: String) = UserWrapper(
        user,
        following = mode == "following" || user.userId in followed,
        canBePoked = mode == "following",
        canBeStarred = mode == "following",
        canBeBlockedOrUnblocked = mode == "followers",
        canBeDismissed = mode == "suggested"
    )

    fun follow(friend: UserWrapper): LiveData<Resource<Unit?>> =
        done(ApiClient.getApi().followUser(me, friend.user.userId))

    /** Unfollows a friend, or takes a suggestion off the suggested list. */
    fun unfollow(friend: UserWrapper): LiveData<Resource<Unit?>> = done(
        if (friend.canBeDismissed) ApiClient.getApi().dismissSuggestion(me, friend.user.userId)
        else ApiClient.getApi().unfollowUser(me, friend.user.userId)
    )

    /** Asks the friend for a wish. */
    fun poke(friend: UserWrapper): LiveData<Resource<Unit?>> =
        done(ApiClient.getApi().requestWish(friend.user.userId)) { friend.poked = true }

    fun toggleBlock(friend: UserWrapper) {
        val id = friend.user.userId
        // Unblocks when the wrapper is marked blocked and blocks otherwise. Only success sets
        // refreshEvent, and no progress dialog is closed here.
        val call = if (friend.blocked) ApiClient.getApi().unblockUser(me, id) else ApiClient.getApi().blockUser(me, id)
        call.toResource { refreshEvent.value = Resource(Unit) }
    }

    /**
     * Each call gets its own LiveData, so several actions can be watched apart. Both outcomes
     * close the progress dialog, and onSuccess runs before the result is set, so observers already
     * see poked updated.
     */
    private fun done(call: Call<Void>, onSuccess: () -> Unit = {}): LiveData<Resource<Unit?>> {
        val result = MutableLiveData<Resource<Unit?>>()
        call.toResource(onError = { DialogHelper.hideProgress(); result.value = Resource(null, ApiError(it)) }) {
            DialogHelper.hideProgress()
            onSuccess()
            result.value = Resource(Unit)
        }
        return result
    }
}
