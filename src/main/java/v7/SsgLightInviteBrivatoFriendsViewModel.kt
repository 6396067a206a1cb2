package v7

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import retrofit2.awaitResponse
import v5.UserSession

/** The signed-in person's Brivato friends, and which of them come to the quick exchange. */
class SsgLightInviteBrivatoFriendsViewModel : ViewModel() {
    val friends: LiveData<List<UserModel>> = liveData {
        runCatching { ApiClient.getApi().getFriends(UserSession.getInstance().getUserId(), 0, 100, null).awaitResponse() }
            .getOrNull()?.takeIf { it.isSuccessful }?.body()?.let { emit(it) }
    }

    val selected = mutableStateListOf<UserModel>()
}
