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
import analytics.Analytics
import androidx.core.os.bundleOf
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.EntitySortModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.RequestWishlistModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishSortModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.elfdroid.models.http.v1.WishlistWrapper
import com.brivato.elfdroid.models.http.v1.paging.TokenLimitCountTotalPaging
import com.brivato.util.AppUrls
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import com.brivato.util.ViewUtils
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import retrofit2.awaitResponse
import utils.JsonHelper
import v5.UserSession

/**
 * A user's wish lists; when they have none I may see, asking them to start one. Also one of my
 * wish lists: its wishes, searched and counted, their order.
 */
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

    private val wishlistId = MutableLiveData<String?>()
    private val wishCount = MutableLiveData<Resource<Int>>()
    private val filteredWishCount = MutableLiveData<Resource<Int>>()

    private val wishlist: LiveData<Resource<WishlistModel>> = wishlistId.switchMap { id ->
        liveData(Dispatchers.IO) {
            try {
                ApiClient.getApi().getWishlist(id).bodyOrThrow()?.let { emit(Resource(it)) }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    fun wishlistId(): MutableLiveData<String?> = wishlistId

    fun wishlist(): LiveData<Resource<WishlistModel>> = wishlist

    /** All the wishes of the list, as the last unfiltered page counted them. */
    fun wishCount(): MutableLiveData<Resource<Int>> = wishCount

    fun filteredWishCount(): MutableLiveData<Resource<Int>> = filteredWishCount

    /** Loads the wish list again. */
    fun refresh() {
        wishlistId.value = wishlistId.value
    }

    /** The wishes whose title holds [filter], paged; the first page's total goes to [count]. */
    fun searchWishes(count: MutableLiveData<Resource<Int>>, filter: String): Flow<PagingData<WishModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource { token, limit ->
                ApiClient.getApi().getWishes(wishlistId.value, filter, token?.toInt() ?: 0, limit).awaitResponse().also { response ->
                    val paging = response.headers()["x-brivato-paging"]?.let {
                        JsonHelper.converter.fromJson(it, TokenLimitCountTotalPaging::class.java)
                    }
                    if (token == null && paging != null) count.postValue(Resource(paging.total))
                }
            }
        }.flow.cachedIn(viewModelScope)

    /** My exchanges, for asking which one a received gift came from. */
    fun exchanges(): LiveData<Resource<List<ExchangeModel>?>> = liveData(Dispatchers.IO) {
        try {
            emit(Resource(ApiClient.getApi().getUserExchanges(UserSession.getInstance().userId, 0, 50, null, null).bodyOrThrow()))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            emit(Resource(null, e))
        }
    }

    fun addItems(wishlistId: String) {
        Analytics.getInstance().logEvent("add_items", bundleOf("source" to "wishlist", "wishlistId" to wishlistId))
    }

    fun shareWishlist(context: Context) {
        val link = AppUrls.serverUrl() + "/wishlists/" + wishlistId.value
        ViewUtils.share(context, context.getString(R.string.share_wishlist_title),
            listOfNotNull(wishlist.value?.peekData()?.title, link).joinToString("\n"))
    }

    /** Moves a wish before or after another; true once the server holds the new order. */
    fun sortWish(sort: EntitySortModel): LiveData<Resource<Boolean?>> = liveData(Dispatchers.IO) {
        val model = WishSortModel().apply {
            wishId = sort.entityId
            relativeWishId = sort.relativeEntityId
            position = sort.position
        }
        try {
            ApiClient.getApi().updateWishOrder(wishlistId.value, model).bodyOrThrow()
            emit(Resource(true))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            emit(Resource(null, e))
        }
    }
}
