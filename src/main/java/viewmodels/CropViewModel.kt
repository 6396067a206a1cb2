package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource
import q6.CropImageModel

/** What the personal-information screen asks of its host: crop a picture, the profile changed, open the mailing address. */
class CropViewModel : ViewModel() {
    val imageResult = MutableLiveData<Resource<CropImageModel>>()
    val profileUpdated = MutableLiveData<Resource<Unit>>()
    val mailingAddressClicked = MutableLiveData<Resource<Unit>>()
}
