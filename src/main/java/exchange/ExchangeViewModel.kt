/*
 * Shares one exchange's data among its screens. Setting exchangeId or posting to refreshEvents
 * makes exchangeObjects fetch the exchange's objects again, and the other LiveData fields carry
 * requests between the screens and the host. The fetch runs only while exchangeObjects has an
 * active observer, because MediatorLiveData watches its sources only then.
 */
package exchange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import invitation.InvitationLaunchOptions
import kotlinx.coroutines.launch
import retrofit2.awaitResponse

/** One exchange as its screens share it: the exchange's objects and what its screens ask the host to open. */
class ExchangeViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    var key: String? = null
    val refreshEvents = MutableLiveData<Resource<Unit>>()
    val tabPosition = MutableLiveData<Resource<Int>>()
    val participantSelection = MutableLiveData<Resource<Pair<ExchangeParticipantModel, Boolean>>>()
    val userSelection = MutableLiveData<Resource<UserModel>>()
    val invitationLaunch = MutableLiveData<Resource<InvitationLaunchOptions>>()

    val exchangeObjects: LiveData<Resource<ExchangeObjectsModel>> = MediatorLiveData<Resource<ExchangeObjectsModel>>().apply {
        addSource(exchangeId) { load(this) }
        addSource(refreshEvents) { load(this) }
    }

    private fun load(target: MediatorLiveData<Resource<ExchangeObjectsModel>>) {
        // With no id set there is nothing to fetch. A thrown error, an unsuccessful response or an
        // empty body all leave target unchanged, so no error ever reaches observers and the last
        // loaded value stays.
        val id = exchangeId.value ?: return
        viewModelScope.launch {
            runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { target.value = Resource(it) }
        }
    }
}
