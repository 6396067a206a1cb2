package viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserEditModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import onboarding.toResource
import v5.UserSession
import java.io.File

/** The signed-in user's personal information and photo. */
class UserViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId

    /** The cropped photo waiting to be uploaded with the next save. */
    var imageFile: File? = null

    val user: LiveData<Resource<UserModel?>> = ApiClient.getApi().getUser(userId).toResource()

    /** Each read asks the server to drop the photo. */
    val removeImageResult: LiveData<Resource<Boolean>>
        get() = ApiClient.getApi().resetProfileImage().succeeded(UserSession.getInstance().context)

    /** Saves the names, email and birthday, then uploads the cropped photo when there is one. */
    fun updateUser(context: Context, model: UserEditModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().updateUser(userId, model).succeeded(context).switchMap { saved ->
            val photo = imageFile?.takeIf { it.length() > 0 }
            if (saved.data != true || photo == null) {
                MutableLiveData(saved)
            } else {
                ApiClient.getApi().uploadProfileImage(
                    MultipartBody.Part.createFormData("file", photo.name, photo.asRequestBody("image/jpeg".toMediaType()))
                ).succeeded(context)
            }
        }
}
