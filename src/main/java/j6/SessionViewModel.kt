package j6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Tells the host that contacts were invited. */
class SessionViewModel : ViewModel() {
    val resultLiveData = MutableLiveData<Resource<Unit>>()
}
