package i7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** What the conversation screen asks of its host: open a profile, or that it closed. */
class ActionViewModel : ViewModel() {
    private val openProfile = MutableLiveData<Resource<String>>()
    private val close = MutableLiveData<Resource<Unit>>()

    fun openProfileEvent(): MutableLiveData<Resource<String>> = openProfile
    fun closeEvent(): MutableLiveData<Resource<Unit>> = close
}
