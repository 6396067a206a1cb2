package invitation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeSettingsCanParticipantInviteRequest
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.awaitResponse

/** The invitation hub: the exchange with its counts, which ways to invite apply, what was used. */
class InvitationViewModel : ViewModel() {
    var isSsgMode = false
    var justOrganizer = false
    var friendsSelected = false
    var groupSelected = false
    var shareLinkShared = false
    var contactsGranted = false
    var inviteByLinkSelected = false
    var backStackCount: Int? = null

    /** In the guided flow a way already used is done; elsewhere every way stays open. */
    val friendsEnabled: Boolean
        get() = !isSsgMode || !friendsSelected
    val groupEnabled: Boolean
        get() = !isSsgMode || !groupSelected

    val exchangeId = MutableLiveData<String?>()
    private val contacts = MutableLiveData<Resource<Boolean>>()
    val contactsState: LiveData<Resource<Boolean>> = contacts
    private val data = object : MediatorLiveData<Resource<Triple<ExchangeObjectsModel, Boolean, Boolean>>>() {
        // The hub's view is made again when it is back on top: it loads the exchange again then
        override fun onActive() {
            super.onActive()
            if (value != null) load()
        }
    }.apply { addSource(exchangeId) { load() } }
    val exchangeData: LiveData<Resource<Triple<ExchangeObjectsModel, Boolean, Boolean>>> = data

    /** Back on top after an invite screen: shows the loading state and reloads the counts. */
    fun onBackRequested() {
        contacts.value = Resource(true)
        load()
    }

    private fun load() {
        val id = exchangeId.value ?: return
        viewModelScope.launch {
            try {
                val api = ApiClient.getApi()
                val objects = api.getExchange(id).awaitResponse()
                val model = objects.body() ?: throw HttpException(objects)
                val options = api.getInviteOptions(id).awaitResponse().body().orEmpty()
                data.value = Resource(Triple(model, options["friends"] == true, options["group"] == true))
            } catch (e: Exception) {
                helpers.ErrorLogger.log(e)
            }
        }
    }

    fun updateParticipantInvite(canInvite: Boolean): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        val id = exchangeId.value ?: return result
        viewModelScope.launch {
            result.value = try {
                Resource(ApiClient.getApi().updateCanParticipantInvite(id, ExchangeSettingsCanParticipantInviteRequest(canInvite)).awaitResponse().isSuccessful)
            } catch (e: Exception) {
                Resource(false, e)
            }
        }
        return result
    }
}
