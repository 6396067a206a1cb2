package screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The new account's welcome was seen, for the host. */
class ActivityViewModel : ViewModel() {
    val state = MutableLiveData<Resource<*>>()
}
