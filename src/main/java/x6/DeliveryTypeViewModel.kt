/*
 * Backs an exchange editor keyed by an id LiveData: setting the id loads the exchange with its
 * settings. The save, delete and image calls all read that same id at the moment they run. Each of
 * these operations runs as a liveData coroutine that emits one Resource holding a success flag,
 * and failed responses and thrown exceptions both become false. A cropped image file set
 * beforehand is uploaded by the save, but only after the fields and settings are stored.
 */
package x6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeEditModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.ExchangeSettingsModel
import com.brivato.util.Resource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import q6.CropImageModel
import retrofit2.awaitResponse
import java.io.File

/** Editing an exchange: its fields and settings, its image, and deleting it. */
class DeliveryTypeViewModel : ViewModel() {
    private val exchangeId = MutableLiveData<String?>()
    private val cropImage = MutableLiveData<Resource<CropImageModel>>()
    private val deleteResult = MutableLiveData<Resource<String>>()
    private val savedExchangeId = MutableLiveData<Resource<String>>()
    /**
     * Kept only in memory; updateExchange reads it when the save runs.
     */
    private var imageFile: File? = null

    /**
     * Each new id starts a fresh load. A null id, a thrown call or a non-success response emits
     * nothing for that id. Missing settings are replaced by a default ExchangeSettingsModel, so
     * the second half of the pair is never null.
     */
    private val exchange: LiveData<Resource<Pair<ExchangeModel, ExchangeSettingsModel>?>> = exchangeId.switchMap { id ->
        liveData {
            if (id == null) return@liveData
            val objects = runCatching { ApiClient.getApi().getExchangeObjects(id).awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body() ?: return@liveData
            emit(Resource(objects.exchange to (objects.settings ?: ExchangeSettingsModel())))
        }
    }

    fun exchangeIdLiveData(): MutableLiveData<String?> = exchangeId

    fun exchangeLiveData(): LiveData<Resource<Pair<ExchangeModel, ExchangeSettingsModel>?>> = exchange

    fun cropImageLiveData(): MutableLiveData<Resource<CropImageModel>> = cropImage

    /** The id of a deleted exchange, for the screens that list it. */
    fun deleteResultLiveData(): MutableLiveData<Resource<String>> = deleteResult

    /** The id of an exchange whose changes were saved. */
    fun savedExchangeId(): MutableLiveData<Resource<String>> = savedExchangeId

    fun setImageFile(file: File?) {
        imageFile = file
    }

    fun imageFile(): File? = imageFile

    /** Saves the fields, then the settings, then a pending cropped image. */
    fun updateExchange(edit: ExchangeEditModel, settings: ExchangeSettingsModel): LiveData<Resource<Boolean>> = liveData {
        // When no id is set, every call here goes out with an empty string.
        val id = exchangeId.value.orEmpty()
        val ok = runCatching {
            val api = ApiClient.getApi()
            // && short-circuits, so the settings are sent only if the edit succeeded; a failed
            // edit leaves the settings untouched.
            var saved = api.editExchange(id, edit).awaitResponse().isSuccessful &&
                api.updateExchangeSettings(id, settings).awaitResponse().isSuccessful
            val file = imageFile
            // The upload runs only when both saves succeeded and the file is non-empty.
            // File.length returns 0 for a missing file too, so that case is skipped as well, and
            // the result is then the save result alone.
            if (saved && file != null && file.length() > 0) {
                // The form part is named "image", typed as JPEG, and carries the file's own name.
                val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                // The upload result replaces saved, so a failed upload makes the whole update
                // false even though the fields and settings were stored.
                saved = api.uploadExchangeImage(id, part).awaitResponse().isSuccessful
            }
            saved
        }.getOrDefault(false)
        emit(Resource(ok))
    }

    /**
     * The result goes only to the returned LiveData; deleteResult is not set here.
     */
    fun deleteExchangeLiveData(): LiveData<Resource<Boolean>> = liveData {
        val ok = runCatching {
            ApiClient.getApi().deleteExchange(exchangeId.value.orEmpty()).awaitResponse().isSuccessful
        }.getOrDefault(false)
        emit(Resource(ok))
    }

    fun deleteImageLiveData(): LiveData<Resource<Boolean>> = liveData {
        val ok = runCatching {
            ApiClient.getApi().deleteExchangeImage(exchangeId.value.orEmpty()).awaitResponse().isSuccessful
        }.getOrDefault(false)
        emit(Resource(ok))
    }
}
