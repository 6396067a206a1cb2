/*
 * Keeps the notes editor's state and performs its save. The host sets title,
 * wishlistItemReceivedId or bundle before saveResult is observed. notes lives in Compose state so
 * the field redraws as it is typed. saveResult builds a new liveData block on each read, so each
 * read that gets observed runs the whole save again.
 */
package notesui

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.StringValueModel
import com.brivato.elfdroid.models.http.v1.WishReceivedModel
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import v5.UserSession

/**
 * Notes on a received gift. Without a received id, saving first marks the wish in [bundle]
 * (wishId, quantity, exchangeId) as received.
 */
class AddEditNotesViewModel : ViewModel() {
    val title = MutableLiveData<String?>()
    val wishlistItemReceivedId = MutableLiveData<String?>()
    val successMessage = MutableLiveData<String?>()
    val bundle = MutableLiveData<Bundle?>()

    /**
     * Private so that writes only go through setNotes, while notes stays read-only.
     */
    private var text by mutableStateOf("")
    val notes: String get() = text

    fun setNotes(notes: String) {
        text = notes
    }

    /** Saves when observed; true once the server has the notes. */
    val saveResult: LiveData<Resource<Boolean?>>
        get() = liveData(Dispatchers.IO) {
            val saved = try {
                val api = ApiClient.getApi()
                // Without a received id, bundle must hold a value with a wishId string, or the !!
                // throws and the save reports false. quantity falls back to 1 when absent.
                val id = wishlistItemReceivedId.value ?: bundle.value!!.let { args ->
                    api.receiveWish(UserSession.getInstance().userId, WishReceivedModel(args.getString("wishId")!!,
                        exchangeId = args.getString("exchangeId"), quantity = args.getInt("quantity", 1)))
                        .bodyOrThrow()!!.wishlistItemReceivedId
                }
                // Keeping the new id means a later save, for example after the notes update
                // failed, reuses it instead of marking the wish received a second time.
                wishlistItemReceivedId.postValue(id)
                api.updateReceivedNotes(id, StringValueModel(notes)).bodyOrThrow()
                true
            } catch (e: Exception) {
                ErrorLogger.log(e)
                false
            }
            emit(Resource(saved))
        }
}
