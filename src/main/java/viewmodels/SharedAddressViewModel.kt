package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Tells the host the mailing address was saved. */
class SharedAddressViewModel : ViewModel() {
    val saveTrigger = MutableLiveData<Resource<Unit>>()
}
