package wishlists

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.RequestWishlistModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishlistWrapper
import com.brivato.util.AppUrls
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import com.brivato.util.ViewUtils
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/** A user's wish lists; when they have none I may see, asking them to start one. */
class WishlistViewModel : ViewModel() {
    val userId = MutableLiveData<String?>()
    var userFirstName: String? = null

    val user: LiveData<Resource<UserModel>> = userId.switchMap { id ->
        liveData(Dispatchers.IO) {
            try {
                ApiClient.getApi().getUser(id).bodyOrThrow()?.let { emit(Resource(it)) }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    private val hasWishlists = MutableLiveData<Resource<Boolean>>()

    /** True when the user has no wish list I may see: the screen then offers to ask for one. */
    val isOwner: LiveData<Resource<Boolean>> = hasWishlists.map { Resource(!it.peekContent()) }

    /** Whether I may still ask (I haven't yet). */
    val pokeEnabled: LiveData<Resource<Boolean>>
        get() = liveData(Dispatchers.IO) {
            try {
                emit(Resource(ApiClient.getApi().getWishlistRequested(userId.value).bodyOrThrow()?.value != true))
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }

    /** Asks the user to start a wish list when observed; true once asked. */
    val pokeResult: LiveData<Resource<Boolean>>
        get() = liveData(Dispatchers.IO) {
            val asked = try {
                ApiClient.getApi().requestWishlist(userId.value, RequestWishlistModel("wishlist")).bodyOrThrow()
                true
            } catch (e: Exception) {
                ErrorLogger.log(e)
                false
            }
            emit(Resource(asked))
        }

    private val wishlists: Flow<PagingData<WishlistWrapper>> by lazy {
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(hasWishlists) { token, limit ->
                val response = ApiClient.getApi().getUserWishlistWrappers(userId.value, token, limit).execute()
                // Gson leaves a list without pictures with no image: it shows the default wish image
                if (!response.isSuccessful) response else Response.success(response.body()?.map {
                    if ((it.imageUrl as String?) == null) it.copy(imageUrl = WishModel.defaultImageUrl) else it
                }, response.headers())
            }
        }.flow.cachedIn(viewModelScope)
    }

    fun getPagingData(): Flow<PagingData<WishlistWrapper>> = wishlists

    fun share(context: Context) {
        val link = AppUrls.serverUrl() + "/users/" + userId.value + "/wishlists"
        ViewUtils.share(context, context.getString(R.string.share_wishlists_title),
            context.getString(R.string.wishlist_title, userFirstName.orEmpty()) + "\n" + link)
    }
}
