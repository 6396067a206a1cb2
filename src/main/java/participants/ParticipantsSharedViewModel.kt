/*
 * Holds LiveData fields shared through one ViewModel by a participant's page and its host. Most
 * are Resource<Unit> signals. showUserAvatar carries a possibly-null UserModel, and messageRequest
 * carries a MessageRequest.
 */
package participants

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import i7.MessageRequest

/** What a participant's page tells the host and the lists behind it. */
class ParticipantsSharedViewModel : ViewModel() {
    val giftStatusChanged = MutableLiveData<Resource<Unit>>()
    val noShowChanged = MutableLiveData<Resource<Unit>>()
    val participantRemoved = MutableLiveData<Resource<Unit>>()
    val participantDeclined = MutableLiveData<Resource<Unit>>()
    val participantLeft = MutableLiveData<Resource<Unit>>()
    val showUserAvatar = MutableLiveData<Resource<UserModel?>>()
    val messageRequest = MutableLiveData<Resource<MessageRequest>>()
}
