package accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import kotlinx.coroutines.flow.Flow
import q8.TokenPagingSource
import v5.UserSession
import viewmodels.succeeded

/** The users the signed-in user blocked, and unblocking one. */
class UnblockViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId

    fun getBlockedAccounts(found: MutableLiveData<Resource<Boolean>>): Flow<PagingData<UserModel>> =
        TokenPagingSource.pages({ found.value = Resource(it) }) { token -> ApiClient.getApi().getBlockedUsers(userId, token) }
            .cachedIn(viewModelScope)

    fun unblockUser(otherId: String): LiveData<Resource<Boolean>> =
        ApiClient.getApi().unblockUser(userId, otherId).succeeded(UserSession.getInstance().context)
}
