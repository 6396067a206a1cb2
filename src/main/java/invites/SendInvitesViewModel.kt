package invites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Tells the host that a group's members were invited. */
class SendInvitesViewModel : ViewModel() {
    private val invitesSent = MutableLiveData<Resource<Unit>>()

    fun invitesSent(): MutableLiveData<Resource<Unit>> = invitesSent
}
