package p6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** The exchange's group as the image step needs it, and the theme pictures to choose from. */
class GroupViewModel : ViewModel() {

    fun themeImages(exchangeDate: String?): Flow<PagingData<String>> =
        Pager(PagingConfig(pageSize = 12, enablePlaceholders = false)) {
            TokenPagingSource { token, limit ->
                ApiClient.getApi().getThemeImages(exchangeDate, token, limit).awaitResponse()
            }
        }.flow.cachedIn(viewModelScope)

    /** Whether the signed-in person organizes a group of their own (the one a new exchange makes). */
    fun defaultGroup(): LiveData<Resource<Boolean>> = ask { ApiClient.getApi().getGroups(true).awaitResponse().body().orEmpty().isNotEmpty() }

    /** Whether the group is a default one, made by its exchange: a group that met before has a most recent exchange. */
    fun groupLiveData(groupId: String?): LiveData<Resource<Boolean>> = ask {
        ApiClient.getApi().getGroup(groupId).awaitResponse().body()?.mostRecentExchange == null
    }

    private fun ask(load: suspend () -> Boolean): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        viewModelScope.launch {
            result.value = try {
                Resource(load())
            } catch (e: Exception) {
                Resource(false, e)
            }
        }
        return result
    }
}
