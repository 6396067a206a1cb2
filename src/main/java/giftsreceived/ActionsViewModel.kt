package giftsreceived

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** Activity-scoped: what "Gifts I Received" asks the host to open, and gifts moved back. */
class ActionsViewModel : ViewModel() {
    val openItem = MutableLiveData<Resource<String>>()
    val movedBack = MutableLiveData<Resource<Unit>>()
    val openWishlist = MutableLiveData<Resource<String>>()
    val openUser = MutableLiveData<Resource<UserModel>>()
    val openExchange = MutableLiveData<Resource<ExchangeModel>>()
}
