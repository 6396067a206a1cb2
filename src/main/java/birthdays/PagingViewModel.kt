/*
 * Builds the paged list of upcoming birthdays, 20 users per page with no placeholders. Each page
 * is fetched through the API for the session's user id and a page token. The resulting flow is
 * cached in the view model's scope.
 */
package birthdays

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

/** The people I follow, nearest birthday first. */
class PagingViewModel : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun pagingData(found: MutableLiveData<Resource<Boolean?>>): Flow<PagingData<UserModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // The unchecked cast only changes the generic type, which is erased at runtime, so the
            // same LiveData object goes to the paging source. Each call to pagingData builds a new
            // Pager.
            TokenPagingSource(found as MutableLiveData<Resource<Boolean>>) { token, _ ->
                ApiClient.getApi().getUpcomingBirthdays(UserSession.getInstance().userId, token).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)
}
