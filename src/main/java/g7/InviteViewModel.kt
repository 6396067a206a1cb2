/*
 * Holds the exchange id, the typed invitees and the chosen user ids for an invite screen. It
 * checks an email against existing accounts and sends both kinds of invite in one coroutine. Each
 * call returns its own LiveData, which is set once the requests end.
 */
package g7

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.InvitePersonModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.awaitResponse

/** Invites typed by name and email: new people by email, and chosen accounts by user id. */
class InviteViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val persons: MutableList<InvitePersonModel> = ArrayList()
    val selectedUserIds: MutableList<String> = ArrayList()

    /** The email, and whether more than one account uses it. */
    fun checkEmail(email: String): LiveData<Resource<Pair<String, Boolean>?>> {
        val result = MutableLiveData<Resource<Pair<String, Boolean>?>>()
        viewModelScope.launch {
            result.value = try {
                val accounts = ApiClient.getApi().getAccountsByEmail(email).awaitResponse().body().orEmpty()
                // A null body counts as no accounts. Two accounts give (email, true), and one or
                // none give false.
                Resource(email to (accounts.size > 1))
            } catch (e: Exception) {
                Resource(null, e)
            }
        }
        return result
    }

    fun sendInvites(context: Context): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        val id = exchangeId.value
        // These copies are taken before launching, so edits made while the requests run do not
        // change what is sent.
        val people = ArrayList(persons)
        val userIds = ArrayList(selectedUserIds)
        viewModelScope.launch {
            result.value = try {
                // People are sent first. If that call fails, check throws and the user-id call is
                // never made. With both lists empty nothing is sent and the result is still true.
                if (people.isNotEmpty()) check(ApiClient.getApi().addInvitedPeople(id, people).awaitResponse())
                if (userIds.isNotEmpty()) check(ApiClient.getApi().addInvitees(id, userIds).awaitResponse())
                Resource(true)
            } catch (e: Exception) {
                ViewUtils.showToast(context, null, e.message)
                Resource(false, e)
            }
        }
        return result
    }

    private fun check(response: Response<Void>) {
        // The server's error text becomes the exception message that the toast shows, with a fixed
        // fallback when there is none.
        if (!response.isSuccessful) throw IllegalStateException(response.errorBody()?.string() ?: "Could not send the invites")
    }
}
