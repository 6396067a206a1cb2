package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeCreateModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.Resource
import invitation.InvitationLaunchOptions
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import q6.CropImageModel
import retrofit2.HttpException
import retrofit2.awaitResponse
import java.io.File

/**
 * The create-an-exchange steps: the exchange being written, its image, the save, and the events
 * the host moves between the steps on.
 */
class CreateExchangeViewModel : ViewModel() {
    val exchangeModel = ExchangeCreateModel()

    /** Budget and description are in. */
    val submitState = MutableLiveData<Resource<Unit>>()

    /** The delivery is in. */
    val result = MutableLiveData<Resource<Unit>>()

    val createdLiveData = MutableLiveData<Resource<ExchangeModel>>()
    val detailsClicks = MutableLiveData<Resource<ExchangeModel>>()
    val inviteClicks = MutableLiveData<Resource<InvitationLaunchOptions>>()

    private val nextEvent = MutableLiveData<Resource<Unit>>()
    private val selectCurrentEvent = MutableLiveData<Resource<Unit>>()
    private val createdEvent = MutableLiveData<Resource<Unit>>()
    private val imageResult = MutableLiveData<Resource<CropImageModel>>()
    private val createExchangeResult = MutableLiveData<Resource<InvitationLaunchOptions>>()
    private val updateExchangeResult = MutableLiveData<Resource<InvitationLaunchOptions>>()
    private val skipResult = MutableLiveData<Resource<Unit>>()

    private var lastExchange: ExchangeModel? = null
    private var savedExchange: ExchangeModel? = null
    private var imageFile: File? = null
    private var selectedImage: String? = null

    /** The exchange as the server last saved it. */
    var exchange: ExchangeModel? = null
        private set

    init {
        viewModelScope.launch {
            try {
                val response = ApiClient.getApi().getExchanges(null, "ExchangeDate[DESC]", null, 1).awaitResponse()
                lastExchange = response.body()?.firstOrNull()
            } catch (e: Exception) {
                lastExchange = null
            }
        }
    }

    fun lastExchange(): ExchangeModel? = lastExchange

    /** Starts from the last exchange's budget, description and delivery, in its group: the group meets again. */
    fun setPopulateFromLastExchange(populate: Boolean) {
        val last = lastExchange ?: return
        savedExchange = last.takeIf { populate }
        if (!populate) return
        exchangeModel.budget = last.budget
        exchangeModel.description = last.description
        exchangeModel.deliveryType = last.deliveryType
        exchangeModel.partyTime = last.partyTime
        exchangeModel.location = last.location
        exchangeModel.locationGooglePlaceId = last.locationGooglePlaceId
        exchangeModel.locationGooglePlaceUrl = last.locationGooglePlaceUrl
    }

    fun nextEvent(): MutableLiveData<Resource<Unit>> = nextEvent

    fun selectCurrentEvent(): MutableLiveData<Resource<Unit>> = selectCurrentEvent

    fun createdEvent(): MutableLiveData<Resource<Unit>> = createdEvent

    fun currentExchange(): ExchangeModel? = exchange

    fun setImageFile(file: File?) {
        imageFile = file
    }

    fun imageFile(): File? = imageFile

    fun setSelectedImage(url: String?) {
        selectedImage = url
    }

    /** A picture to crop before it becomes the exchange's image. */
    fun imageResult(): MutableLiveData<Resource<CropImageModel>> = imageResult

    /** The exchange this one follows: the last one when its group meets again, or an earlier save of it (which a further save updates). */
    fun savedExchange(): ExchangeModel? = savedExchange

    fun setExchange(saved: ExchangeModel) {
        exchange = saved
        createdLiveData.value = Resource(saved)
    }

    /** A new exchange not yet saved again after its first save. */
    fun isDraft(): Boolean = savedExchange == null

    fun createExchangeResult(): MutableLiveData<Resource<InvitationLaunchOptions>> = createExchangeResult

    fun updateExchangeResult(): MutableLiveData<Resource<InvitationLaunchOptions>> = updateExchangeResult

    fun skipResult(): MutableLiveData<Resource<Unit>> = skipResult

    /** Saves the exchange (creates it, or updates the one saved before) with its image. */
    fun exchangeLiveData(): LiveData<Resource<ExchangeModel?>> {
        val saved = MutableLiveData<Resource<ExchangeModel?>>()
        val previous = exchange
        savedExchange = previous ?: savedExchange
        viewModelScope.launch {
            try {
                val api = ApiClient.getApi()
                val response = if (previous == null) {
                    api.createExchange(exchangeModel).awaitResponse()
                } else {
                    api.updateExchange(previous.exchangeId, exchangeModel).awaitResponse()
                }
                var result = response.body() ?: throw HttpException(response)
                val file = imageFile
                val image = selectedImage
                if (file != null && file.length() > 0) {
                    val part = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaType()))
                    val upload = api.uploadExchangeImage(result.exchangeId, part).awaitResponse()
                    result = upload.body() ?: throw HttpException(upload)
                } else if (image != null) {
                    val update = api.setExchangeImage(result.exchangeId, mapOf("imageUrl" to image)).awaitResponse()
                    result = update.body() ?: throw HttpException(update)
                }
                saved.value = Resource(result)
            } catch (e: Exception) {
                saved.value = Resource(null, e)
            }
        }
        return saved
    }

    /** Asks the host for the invitation hub once the previous invite list is done with. */
    val _launchInvitation = MutableLiveData<Resource<InvitationLaunchOptions>>()

    /** Addresses to suggest to the invitation hub. */
    var emailAddresses: MutableList<String>? = null

    /** The exchange whose invite list is reviewed: the last one. */
    val _currentGroup: ExchangeModel?
        get() = lastExchange
}
