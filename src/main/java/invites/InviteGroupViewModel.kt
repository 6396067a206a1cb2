/*
 * Holds the exchange, the group and two selection modes for inviting a group's members. maxInvites
 * requests one invitable member and reads the total from the x-brivato-paging header; users pages
 * the full list. sendInvites hands both selections to inviteGroup. Every request reads the stored
 * ids when it runs, so the exchange and group ids have to be set before maxInvites is observed or
 * users is collected.
 */
package invites

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.InviteGroupModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import utils.JsonHelper

/**
 * Inviting the members of an exchange's group: all of them but those left out, or (after
 * "deselect all") just the ones ticked again.
 */
class InviteGroupViewModel : ViewModel() {
    private var exchangeId: String? = null
    private var groupId: String? = null
    private var groupName: String? = null
    /**
     * Null means whole-group mode. A list, even an empty one, means only those ids.
     */
    private var selectedUserIds: MutableList<String>? = null
    private val excludedUserIds: MutableCollection<String> = LinkedHashSet()

    fun setExchangeId(id: String?) {
        exchangeId = id
    }

    fun setGroupId(id: String?) {
        groupId = id
    }

    fun setGroupName(name: String?) {
        groupName = name
    }

    fun exchangeId(): String? = exchangeId

    fun groupName(): String? = groupName

    fun selectedUserIds(): MutableList<String>? = selectedUserIds

    fun setSelectedUserIds(ids: MutableList<String>?) {
        selectedUserIds = ids
    }

    fun excludedUserIds(): MutableCollection<String> = excludedUserIds

    /** How many of the group can still be invited (asked once the screen starts). */
    fun maxInvites(): LiveData<Resource<Int>> = maxInvites

    private val maxInvites: LiveData<Resource<Int>> = liveData {
        try {
            // Limit 1 is enough because only the header total is used.
            val response = ApiClient.getApi().getInvitableGroupMembers(exchangeId, groupId, null, 1).awaitResponse()
            val paging = response.headers()["x-brivato-paging"]?.let { JsonHelper.converter.fromJson(it, TokenLimitCountTotalPaging::class.java) }
            // A missing header or total gives 0.
            emit(Resource(paging?.total ?: 0))
        } catch (e: Exception) {
            // A failure emits 0 together with the error.
            emit(Resource(0, e))
        }
    }

    fun users(): Flow<PagingData<UserModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource { token, limit ->
                ApiClient.getApi().getInvitableGroupMembers(exchangeId, groupId, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)

    fun sendInvite(userId: String, exchangeId: String): LiveData<Resource<Boolean>> =
        call { ApiClient.getApi().addInvitees(exchangeId, listOf(userId)).awaitResponse().isSuccessful }

    fun sendInvites(): LiveData<Resource<Boolean>> = call {
        inviteGroup(exchangeId, groupId, excludedUserIds, selectedUserIds)
    }

    /**
     * Each call gets a fresh LiveData. An exception becomes Resource(false, e); a non-success HTTP
     * status gives false with no error.
     */
    private fun call(request: suspend () -> Boolean): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        viewModelScope.launch {
            result.value = try {
                Resource(request())
            } catch (e: Exception) {
                Resource(false, e)
            }
        }
        return result
    }
}

/** Invites the group but those left out, or only [only] when given. */
internal suspend fun inviteGroup(exchangeId: String?, groupId: String?, excluded: Collection<String>, only: List<String>?): Boolean {
    val api = ApiClient.getApi()
    // A non-null list wins even when empty: [] sends an empty invitee list rather than inviting
    // the group.
    if (only != null) return api.addInvitees(exchangeId, only).awaitResponse().isSuccessful
    val model = InviteGroupModel()
    model.groupId = groupId
    // The exclusions are copied at send time, so later ticks do not change a request already made.
    model.excludeUsers = excluded.toList()
    return api.inviteGroupMembers(exchangeId, model).awaitResponse().isSuccessful
}
