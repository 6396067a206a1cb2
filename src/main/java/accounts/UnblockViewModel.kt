/*
 * Pages the signed-in user's blocked users through TokenPagingSource and unblocks one of them by
 * id; both read the user id from UserSession at call time.
 */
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
import com.brivato.util.TokenPagingSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import retrofit2.awaitResponse
import v5.UserSession
import viewmodels.succeeded

/** The users the signed-in user blocked, and unblocking one. */
class UnblockViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId

    /**
     * Pages of 20 without placeholders, cached in viewModelScope, so later collectors reuse the
     * pages already loaded.
     */
    fun getBlockedAccounts(found: MutableLiveData<Resource<Boolean>>): Flow<PagingData<UserModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // The Pager calls this factory for each new load generation, so a refresh builds a
            // fresh source; the lambda ignores its second argument.
            TokenPagingSource(found) { token, _ -> ApiClient.getApi().getBlockedUsers(userId, token).awaitResponse() }
        }.flow.cachedIn(viewModelScope)

    fun unblockUser(otherId: String): LiveData<Resource<Boolean>> =
        ApiClient.getApi().unblockUser(userId, otherId).succeeded(UserSession.getInstance().context)
}
