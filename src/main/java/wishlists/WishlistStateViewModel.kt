package wishlists

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.util.Resource

/** Activity-scoped: what my wish list asks the host to do or show. */
class WishlistStateViewModel : ViewModel() {
    private val wishlistCreated = MutableLiveData<Resource<String>>()
    private val exchangeSelected = MutableLiveData<Resource<Pair<String, Bundle>>>()
    private val navigationVisible = MutableLiveData<Resource<Boolean>>()
    private val wishesChanged = MutableLiveData<Resource<Unit>>()
    private val giftsReceived = MutableLiveData<Resource<String>>()
    private val reloadRequested = MutableLiveData<Resource<Unit>>()
    private val addItemsRequested = MutableLiveData<Resource<Unit>>()
    private val wishSelected = MutableLiveData<Resource<WishModel>>()
    private val wishWithoutUrl = MutableLiveData<Resource<String?>>()

    /** The id of a wish list just created, to open. */
    fun wishlistCreated(): MutableLiveData<Resource<String>> = wishlistCreated

    /** The exchange a received gift came from, with the gift (wishId, quantity, imageUrl). */
    fun exchangeSelected(): MutableLiveData<Resource<Pair<String, Bundle>>> = exchangeSelected

    fun navigationVisible(): MutableLiveData<Resource<Boolean>> = navigationVisible

    fun wishesChanged(): MutableLiveData<Resource<Unit>> = wishesChanged

    /** The wish list a gift was just received from, to show the gifts received. */
    fun giftsReceived(): MutableLiveData<Resource<String>> = giftsReceived

    /** Wishes were added elsewhere: the list loads them. */
    fun reloadRequested(): MutableLiveData<Resource<Unit>> = reloadRequested

    fun addItemsRequested(): MutableLiveData<Resource<Unit>> = addItemsRequested

    fun wishSelected(): MutableLiveData<Resource<WishModel>> = wishSelected

    /** The title of a wish opened without a shop link. */
    fun wishWithoutUrl(): MutableLiveData<Resource<String?>> = wishWithoutUrl
}
