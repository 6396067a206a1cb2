package invitation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource
import participants.ExchangeParticipantsLaunchOptions

/** What the invitation hub asks its host to open; the host says when the hub is back on top. */
class SharedInvitationViewModel : ViewModel() {
    val inviteOrganizerOnly = MutableLiveData<Resource<Unit>>()
    val inviteAll = MutableLiveData<Resource<Unit>>()
    val backPressedEvent = MutableLiveData<Resource<Unit>>()
    val viewParticipants = MutableLiveData<Resource<ExchangeParticipantsLaunchOptions>>()
    val inviteFromContacts = MutableLiveData<Resource<String>>()
    val inviteOther = MutableLiveData<Resource<String>>()
    val inviteByLink = MutableLiveData<Resource<String>>()
    val inviteByGroup = MutableLiveData<Resource<Triple<String, String, String>>>()
}
