package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** "I got this": the wish received, its image and how many are still needed. */
class IGotThisViewModel : ViewModel() {
    val wishId = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val qtyNeeded = MutableLiveData<Int>()
}
