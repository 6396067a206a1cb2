/*
 * Each time exchangeId changes, fetches the exchange's members who have no email and resets three
 * parallel per-member lists to one empty slot each; the dialog then edits those slots. submit
 * pairs each entry of members with the slots at the same index and sends them all together.
 * members is set by the caller, so it must hold the fetched list in the same order. Errors are
 * logged, and submit also shows them in a toast.
 */
package noemail

import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The exchange's members who have no email address: an email, or an existing account, for each. */
class WishlistViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val drawMode = MutableLiveData<Boolean>()
    val members = MutableLiveData<List<*>>()

    /** By member (same order as [members]): the email typed, the account picked and its name. */
    val emails: MutableList<String> = mutableStateListOf()
    /**
     * The account picked for each member, or an empty string when none was picked.
     */
    val selectedUserIds: MutableList<String> = mutableStateListOf()
    val selectedNames: MutableList<String?> = mutableStateListOf()

    /**
     * switchMap starts a new load for each exchangeId value, and only while membersResult is
     * observed.
     */
    val membersResult: LiveData<Resource<List<*>>> = exchangeId.switchMap { id ->
        liveData {
            try {
                val found = withContext(Dispatchers.IO) {
                    // Asks for up to 100 members in one request; no further pages are requested.
                    ApiClient.getApi().getExchangeMembers(id, "NoEmail", null, null, 100).bodyOrThrow().orEmpty()
                }
                // The lists are cleared only after a successful fetch, so a failure keeps the
                // previous entries.
                emails.clear()
                selectedUserIds.clear()
                selectedNames.clear()
                // Each member gets one slot in each list: "" for the email, "" for the user id and
                // null for the name.
                found.forEach {
                    emails.add("")
                    selectedUserIds.add("")
                    selectedNames.add(null)
                }
                emit(Resource(found))
            } catch (e: Exception) {
                ErrorLogger.log(e)
                emit(Resource(emptyList<Any?>(), e))
            }
        }
    }

    /** Sends what was entered; true once the server holds it, else the error is shown. */
    fun submit(context: Context): LiveData<Resource<Boolean>> = liveData {
        // emails and selectedUserIds need at least as many slots as members has. This mapping runs
        // before the try block, so an index error is not caught there.
        val entries = members.value.orEmpty().mapIndexed { index, member ->
            mapOf(
                "userId" to (member as ExchangeParticipantModel).user.userId,
                "email" to emails[index].trim(),
                "selectedUserId" to selectedUserIds[index].ifEmpty { null }
            )
        }
        try {
            withContext(Dispatchers.IO) { ApiClient.getApi().updateMemberEmails(exchangeId.value, entries).bodyOrThrow() }
            emit(Resource(true))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            // The toast shows the exception's message.
            ViewUtils.showToast(context, null, e.message)
            emit(Resource(false, e))
        }
    }
}
