package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource

/**
 * Between the friends screen and its host: what the screen asks the host to open or do, and the
 * tab the host asks it to show.
 */
class FriendsListViewModel : ViewModel() {
    val loading = MutableLiveData<Resource<Boolean>>()
    val backPressed = MutableLiveData<Resource<Unit>>()
    val refreshRequests = MutableLiveData<Resource<Unit>>()
    val userDetails = MutableLiveData<Resource<UserModel>>()
    val exchangeDetails = MutableLiveData<Resource<ExchangeModel>>()
    val wishSelection = MutableLiveData<Resource<WishModel>>()
    val wishDetails = MutableLiveData<Resource<WishModel>>()
    val wishEditRequests = MutableLiveData<Resource<WishModel>>()

    /** The tab (0 friends, 1 activity) and, for friends, the mode to show. */
    val tabSelection = MutableLiveData<Resource<Pair<Int, String?>>>()
    val tabReselected = MutableLiveData<Resource<Unit>>()
    val wishWrapper = MutableLiveData<Resource<WishWrapper>>()
}
