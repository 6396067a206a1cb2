/*
 * Loads one exchange and saves the receiver's thank-you for it. Each new exchangeId value triggers
 * refresh through the MediatorLiveData, which sets loading to true while it fetches. The exchange
 * is published only when the response succeeds and has a body. saveThankYou updates the text
 * first, and only when that succeeds does it upload imageFile; it emits one combined Boolean.
 */
package viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel
import com.brivato.elfdroid.models.http.v1.GiftStatusReceiverEditModel
import com.brivato.util.Resource
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.awaitResponse
import v5.UserSession
import java.io.File

/** The thank-you for the gift received in one exchange: its text and photo. */
class EditViewModel : ViewModel() {
    val exchangeId = MutableLiveData<String?>()
    val bundle = MutableLiveData<Bundle?>()
    var imageUrl: String? = null
    var imageFile: File? = null

    private val loadingState = MutableLiveData<Resource<Boolean>>()
    val loading: LiveData<Resource<Boolean>> = loadingState

    /**
     * A MediatorLiveData watches its sources only while it has active observers. So id changes
     * start refresh only while some screen observes exchange.
     */
    private val objects = MediatorLiveData<Resource<ExchangeObjectsModel>>().apply {
        addSource(exchangeId) { refresh() }
    }
    val exchange: LiveData<Resource<ExchangeObjectsModel>> = objects

    fun refresh() {
        // With no id there is no request, and loading is left unchanged.
        val id = exchangeId.value ?: return
        loadingState.value = Resource(true)
        viewModelScope.launch {
            // A thrown call or a failed response leaves the previous exchange in place, and
            // loading is still reset to false afterwards.
            runCatching { ApiClient.getApi().getExchange(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body()?.let { objects.value = Resource(it) }
            loadingState.value = Resource(false)
        }
    }

    /** Saves the text, then uploads the cropped photo (cacheDir/thank_you.jpg) when there is one. */
    fun saveThankYou(cacheDir: File, payload: GiftStatusReceiverEditModel): LiveData<Resource<Boolean>> = liveData {
        // A missing id is sent as an empty string; the save is not skipped.
        val id = exchangeId.value.orEmpty()
        val userId = UserSession.getInstance().getUserId()
        val ok = runCatching {
            val api = ApiClient.getApi()
            var saved = api.updateReceiverGiftStatus(id, userId, payload).awaitResponse().isSuccessful
            // The photo goes up only when the file is non-empty and sits directly in cacheDir.
            // File equality compares paths, so the file must come from this same cacheDir.
            val photo = imageFile?.takeIf { it.length() > 0 && it.parentFile == cacheDir }
            if (saved && photo != null) {
                val part = MultipartBody.Part.createFormData("file", photo.name, photo.asRequestBody("image/jpeg".toMediaType()))
                saved = api.uploadThankYouImage(id, userId, part).awaitResponse().isSuccessful
            }
            saved
        }.getOrDefault(false)
        emit(Resource(ok))
    }
}
