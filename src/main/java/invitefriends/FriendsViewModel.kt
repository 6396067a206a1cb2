package invitefriends

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource
import invitation.InvitationLaunchOptions

/** Between the invite-friends screen and its host: back to the hub, invites sent. */
class FriendsViewModel : ViewModel() {
    val invitationResult = MutableLiveData<Resource<InvitationLaunchOptions>>()
    val inviteCompleted = MutableLiveData<Resource<Unit>>()
}
