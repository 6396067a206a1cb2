package v7

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import retrofit2.awaitResponse

/** The exchanges the signed-in person organizes, to run the quick flow on one of them. */
class SsgLightSelectExchangeViewModel : ViewModel() {
    val exchanges: LiveData<List<Exchange>> = liveData {
        runCatching { ApiClient.getApi().getOrganizedExchanges().awaitResponse() }.getOrNull()
            ?.takeIf { it.isSuccessful }?.body()?.let { emit(it) }
    }
}
