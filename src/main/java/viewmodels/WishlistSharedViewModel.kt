package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Activity-scoped: a wish list was created, changed or deleted, so the screens showing lists reload. */
class WishlistSharedViewModel : ViewModel() {
    val refreshEvent = MutableLiveData<Resource<Unit>>()
}
