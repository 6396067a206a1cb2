package feed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.EventModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import onboarding.toResource
import retrofit2.Call
import retrofit2.awaitResponse
import v5.UserSession
import viewmodels.succeeded

/**
 * The home activity feed, a page at a time, with what I bought of the wishes in it; taking events
 * and comments off it, and marking a wish bought.
 */
class ActivityFeedViewModel : ViewModel() {
    private val feedItems = mutableMapOf<String, WishPurchaseModel>()
    private val me: String get() = UserSession.getInstance().userId

    /** Loaded afresh each time the feed shows again, so that a new view of the feed gets bound. */
    private val currentUser = object : MutableLiveData<Resource<UserModel>>() {
        override fun onActive() {
            ApiClient.getApi().getUser(me).toResource { it?.let { model -> value = Resource(model) } }
        }
    }

    fun currentUser(): LiveData<Resource<UserModel>> = currentUser

    /** My purchases of the feed's wishes, by wish id. */
    fun feedItemMap(): MutableMap<String, WishPurchaseModel> = feedItems

    /** The filter reads "eventType[Type]"; null shows every event. */
    fun getFeed(found: MutableLiveData<Resource<Boolean>>, filter: String?): Flow<PagingData<EventModel>> {
        val eventType = filter?.substringAfter('[')?.substringBefore(']')
        return Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            TokenPagingSource(found) { token, limit ->
                val page = ApiClient.getApi().getFeed(FEED, limit, eventType, token).awaitResponse()
                val wishIds = page.body().orEmpty().mapNotNull { it.eventObjects?.wish }
                    .filter { it.owner != me }.map { it.wishId }.toSet()
                if (wishIds.isNotEmpty()) {
                    ApiClient.getApi().getWishPurchases(me, wishIds).awaitResponse().body()?.forEach { feedItems[it.wishId] = it }
                }
                page
            }
        }.flow.cachedIn(viewModelScope)
    }

    fun hideEvent(eventId: String) = done(ApiClient.getApi().hideEvent(FEED, eventId))

    fun hideEventComment(eventId: String, commentId: String) = done(ApiClient.getApi().hideComment(FEED, eventId, commentId))

    fun deleteEvent(eventId: String) = done(ApiClient.getApi().deleteEvent(FEED, eventId))

    fun deleteEventComment(eventId: String, commentId: String) = done(ApiClient.getApi().deleteComment(FEED, eventId, commentId))

    /** Sets how many of the wish I bought; false when the server refused (not the wisher's friend). */
    fun markWishPurchased(context: Context, wishId: String, count: Int): LiveData<Resource<Pair<Boolean, WishPurchaseModel?>>> =
        ApiClient.getApi().updateWishPurchase(me, wishId, WishPurchaseEditModel(count)).toResource().map { result ->
            result.data?.let { feedItems[wishId] = it }
            Resource(Pair(result.error == null, result.data))
        }

    private fun done(call: Call<Void>): LiveData<Resource<Boolean>> = call.succeeded(UserSession.getInstance().context)

    companion object {
        private const val FEED = "home"
    }
}
