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

    /** Whether the signed-in person's exchanges group is their default one. */
    fun defaultGroup(): LiveData<Resource<Boolean>> = isDefault { ApiClient.getApi().getDefaultGroup().awaitResponse() }

    /** Whether the group is the default one of its exchange. */
    fun groupLiveData(groupId: String?): LiveData<Resource<Boolean>> = isDefault { ApiClient.getApi().getGroup(groupId).awaitResponse() }

    private fun isDefault(load: suspend () -> retrofit2.Response<Map<String, Any?>>): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        viewModelScope.launch {
            try {
                val response = load()
                result.value = Resource(response.body()?.get("isDefault") == true)
            } catch (e: Exception) {
                result.value = Resource(false, e)
            }
        }
        return result
    }
}
