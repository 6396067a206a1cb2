package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource
import q6.CropImageModel

/** A picture on its way to the crop screen, and the close of the screen that asked for it. */
class ImageViewModel : ViewModel() {
    val imageCrop = MutableLiveData<Resource<CropImageModel>>()
    val closeEvent = MutableLiveData<Resource<Unit>>()
}
