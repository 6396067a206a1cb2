package feed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource

/** Between the activity feed and the friends screen: what was tapped in the feed, and what the feed should do. */
class HomeSharedViewModel : ViewModel() {
    private val wishUpdated = MutableLiveData<Resource<WishWrapper>>()
    private val userClick = MutableLiveData<Resource<UserModel>>()
    private val exchangeClick = MutableLiveData<Resource<ExchangeModel>>()
    private val wishEditClick = MutableLiveData<Resource<WishModel>>()
    private val wishPurchasedByOthersClick = MutableLiveData<Resource<WishModel>>()
    private val relatedPurchasesLinkClick = MutableLiveData<Resource<WishModel>>()
    private val scrollToTop = MutableLiveData<Resource<Unit>>()
    private val refreshFeed = MutableLiveData<Resource<Unit>>()

    fun wishUpdated() = wishUpdated
    fun userClick() = userClick
    fun exchangeClick() = exchangeClick
    fun wishEditClick() = wishEditClick
    fun wishPurchasedByOthersClick() = wishPurchasedByOthersClick
    fun relatedPurchasesLinkClick() = relatedPurchasesLinkClick
    fun scrollToTop() = scrollToTop
    fun refreshFeed() = refreshFeed
}
