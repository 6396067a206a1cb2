/*
 * Loads one exchange's objects when exchangeId changes or when refresh is called, and reports
 * progress through loading. A change to exchangeId triggers a load only while exchange is being
 * observed, since MediatorLiveData watches its sources only then.
 */
package f7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** The gifts of one exchange as the signed-in person sees them: the one coming and the one given. */
class GiftStatusViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val profileClick = MutableLiveData<Resource<UserModel>>()

    private val loadingState = MutableLiveData<Resource<Boolean>>()
    val loading: LiveData<Resource<Boolean>> = loadingState

    private val objects = MediatorLiveData<Resource<ExchangeObjectsModel>>().apply {
        addSource(exchangeId) { refresh() }
    }
    val exchange: LiveData<Resource<ExchangeObjectsModel>> = objects

    fun refresh() {
        val id = exchangeId.value ?: return
        // loading goes true before the request and false after it, whatever the outcome. A failed
        // or empty response keeps the previous exchange value.
        loadingState.value = Resource(true)
        viewModelScope.launch {
            runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { objects.value = Resource(it) }
            loadingState.value = Resource(false)
        }
    }
}
