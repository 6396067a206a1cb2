/*
 * Supplies the signed-in user's starred friends in pages of twenty without placeholders. The given
 * LiveData is handed to the paging source.
 */
package w7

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
import retrofit2.awaitResponse
import v5.UserSession

/** The friends the signed-in user starred. */
class UsersViewModel : ViewModel() {
    fun pagingData(found: MutableLiveData<Resource<Boolean>>): Flow<PagingData<UserModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // Pager calls this factory for each new source after invalidation, so the user id is
            // read afresh each time. Only the page token is used from the arguments.
            TokenPagingSource(found) { token, _ -> ApiClient.getApi().getStarredUsers(UserSession.getInstance().userId, token).awaitResponse() }
        }.flow.cachedIn(viewModelScope)
}
