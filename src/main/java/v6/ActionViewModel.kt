/*
 * Gives the participant list three LiveData channels to the host: a tap on invite with the
 * exchange's objects, a tap on a participant with a flag, and a tap on a user, each wrapped in
 * Resource.
 */
package v6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** What the organizer's participant list asks the host to open. */
class ActionViewModel : ViewModel() {
    val inviteClicks = MutableLiveData<Resource<ExchangeObjectsModel>>()
    val participantClicks = MutableLiveData<Resource<Pair<ExchangeParticipantModel, Boolean>>>()
    val userClicks = MutableLiveData<Resource<UserModel>>()
}
