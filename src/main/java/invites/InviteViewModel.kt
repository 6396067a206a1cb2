/*
 * Invites people from a group's earlier exchanges. getInviteUsers records the group id and pages
 * getGroupPeople. _inviteSize reads the total from the paging header of a one-item request.
 * addBatchInvitation hands selected and emailAddresses to inviteGroup: a non-null emailAddresses
 * list is sent as the invitee ids, otherwise the whole group minus selected is invited.
 * resendInvitation targets one user.
 */
package invites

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
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse
import utils.JsonHelper

/**
 * The people invited to the group's earlier exchanges: all of them are invited again but those
 * unticked ([selected] holds them), or, after "deselect all", just those ticked again
 * ([emailAddresses]).
 */
class InviteViewModel : ViewModel() {
    /**
     * Passed to inviteGroup as the excluded ids.
     */
    val selected: MutableCollection<String> = LinkedHashSet()
    /**
     * Passed as the explicit list. Non-null switches to inviting only these ids.
     */
    var emailAddresses: MutableList<String>? = null
    private var groupId: String? = null
    private var backStackCount: Int? = null

    /** The host's back stack size when this screen came up. */
    val previousCount: Int?
        get() = backStackCount

    fun setPreviousCount(count: Int) {
        backStackCount = count
    }

    /** How many were invited before (asked once the screen starts). */
    val _inviteSize: LiveData<Resource<Int>> = liveData {
        // groupId is read when the block first runs, so getInviteUsers must be called before
        // _inviteSize is observed, or the request goes out with a null group.
        try {
            val response = ApiClient.getApi().getGroupPeople(groupId, null, 1).awaitResponse()
            val paging = response.headers()["x-brivato-paging"]?.let { JsonHelper.converter.fromJson(it, TokenLimitCountTotalPaging::class.java) }
            // A missing header or total gives 0; a failure emits 0 together with the error.
            emit(Resource(paging?.total ?: 0))
        } catch (e: Exception) {
            emit(Resource(0, e))
        }
    }

    fun getInviteUsers(groupId: String?): Flow<PagingData<UserModel>> {
        // Stored for _inviteSize; the pager uses the parameter directly.
        this.groupId = groupId
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource { token, limit ->
                ApiClient.getApi().getGroupPeople(groupId, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
    }

    fun resendInvitation(userId: String, groupId: String?): LiveData<Resource<Boolean>> =
        call { ApiClient.getApi().resendGroupInvitation(groupId, userId).awaitResponse().isSuccessful }

    fun addBatchInvitation(exchangeId: String, groupId: String?): LiveData<Resource<Boolean>> = call {
        inviteGroup(exchangeId, groupId, selected, emailAddresses)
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
