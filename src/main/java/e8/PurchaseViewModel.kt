package e8

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource

/** Activity-scoped: the wish just marked as bought, for the list it was bought from. */
class PurchaseViewModel : ViewModel() {
    val purchaseResult = MutableLiveData<Resource<WishWrapper>>()
}
