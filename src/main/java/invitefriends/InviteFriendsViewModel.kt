/*
 * Holds search and selection state for inviting users to an exchange. searchUsers pages through
 * invitable users for the current exchange id and query, reporting to hasItems. inviteResult sends
 * the ticked ids. The other plain fields only hold state.
 */
package invitefriends

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** Finding Brivato members to invite to an exchange, and inviting the ticked ones. */
class InviteFriendsViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    var ssgMode = false
    var justOrganizer = false
    var invitesSent = false
    var backStackCount: Int? = null
    var keyboardShownFlag = false
    /**
     * A LinkedHashSet keeps tick order and drops duplicates, so an id ticked twice is sent once.
     */
    val selectedUserIds: MutableCollection<String> = LinkedHashSet()

    fun searchUsers(hasItems: MutableLiveData<Resource<Boolean>>, query: String): Flow<PagingData<UserModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // exchangeId is read at each page load, not when the search starts.
            TokenPagingSource(hasItems) { token, limit ->
                ApiClient.getApi().getInvitableUsers(exchangeId.value, query, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)

    /** Reading it invites the ticked people; true once the server has them. */
    val inviteResult: LiveData<Resource<Boolean>>
        get() {
            // Every read starts a new request with a new LiveData, so reading it twice sends the
            // invites twice. A thrown exception gives false together with the error.
            val result = MutableLiveData<Resource<Boolean>>()
            viewModelScope.launch {
                result.value = try {
                    Resource(ApiClient.getApi().addInvitees(exchangeId.value, selectedUserIds.toList()).awaitResponse().isSuccessful)
                } catch (e: Exception) {
                    Resource(false, e)
                }
            }
            return result
        }
}
