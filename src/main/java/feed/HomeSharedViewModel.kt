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
    private val exchangeClick = Tap<ExchangeModel>()
    private val wishEditClick = Tap<WishModel>()
    private val wishPurchasedByOthersClick = Tap<WishModel>()
    private val relatedPurchasesLinkClick = Tap<WishModel>()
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

    /** A feed tap: given to the friends screen observing then, not again to one made later (it reads the value as it is). */
    class Tap<T> : MutableLiveData<Resource<T?>>() {
        override fun setValue(value: Resource<T?>?) {
            super.setValue(value)
            if (value?.data != null) super.setValue(Resource(null))
        }
    }
}
