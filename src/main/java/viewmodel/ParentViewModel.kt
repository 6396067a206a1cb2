package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Activity-scoped: a link given to make a wish from. */
class ParentViewModel : ViewModel() {
    private val addLinkEvent = MutableLiveData<Resource<String>>()

    fun getAddLinkEvent(): MutableLiveData<Resource<String>> = addLinkEvent
}
