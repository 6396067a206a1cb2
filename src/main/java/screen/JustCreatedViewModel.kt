package screen

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The new account's first name. */
class JustCreatedViewModel : ViewModel() {
    val state = MutableLiveData<String?>()
}
