package v7

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserModel
import retrofit2.awaitResponse
import v5.UserSession

/** The friends offered to the quick exchange, and the names typed in by hand. */
class InviteMoreFriendsViewModel : ViewModel() {
    private val friends = MutableLiveData<List<UserModel>>()
    private val manualEntries = mutableStateListOf("")

    fun friends(): MutableLiveData<List<UserModel>> = friends

    fun manualEntries(): MutableList<String> = manualEntries

    /**
     * The friends already picked, then the signed-in person's other Brivato friends; people already
     * in the exchange and the [excluded] ones are left out.
     */
    fun loadFriends(exchangeId: String?, excluded: Set<String>, participants: List<Any>): LiveData<List<UserModel>> = liveData {
        val api = ApiClient.getApi()
        val members = exchangeId?.let { id ->
            runCatching { api.getExchangeUsers(id, 0, 100, null).awaitResponse().body() }.getOrNull().orEmpty().map { it.userId }
        }.orEmpty()
        val mine = runCatching { api.getFriends(UserSession.getInstance().userId, 0, 100, null).awaitResponse().body() }
            .getOrNull().orEmpty()
        emit((participants.filterIsInstance<UserModel>() + mine.filter { it.userId !in members })
            .distinctBy { it.userId }.filter { it.userId !in excluded })
    }
}
