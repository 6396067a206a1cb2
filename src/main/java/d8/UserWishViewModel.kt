/*
 * Loads a friend's wish on the IO dispatcher each time the wish id changes, together with its
 * owner, its mailing address and my purchase of it. It also offers follow and purchase actions on
 * that wish. Only a wishId change starts a load, and the list id is read at that moment, so
 * wishlistId must be set first. loading is true while a load runs. Failures are logged and emit
 * nothing, so wish keeps its last value.
 */
package d8

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.WishPurchaseEditModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel
import com.brivato.elfdroid.models.http.v1.WishWrapper
import com.brivato.util.Resource
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import v5.UserSession

/** A friend's wish: the wish with the owner, their address and what I bought of it. */
class UserWishViewModel : ViewModel() {
    private val wishlistId = MutableLiveData<String?>()
    private val wishId = MutableLiveData<String?>()
    private val loading = MutableLiveData<Resource<Boolean>>()

    /**
     * switchMap makes the block follow the latest id. The liveData block runs only while something
     * observes wish().
     */
    private val wish: LiveData<Resource<WishWrapper>> = wishId.switchMap { id ->
        liveData(Dispatchers.IO) {
            // A null list id or a null wish id ends the block with no emit and leaves loading
            // untouched.
            val listId = wishlistId.value ?: return@liveData
            id ?: return@liveData
            // postValue is used because this block runs on an IO thread.
            loading.postValue(Resource(true))
            try {
                val api = ApiClient.getApi()
                val me = UserSession.getInstance().userId
                // The !! turns a 2xx answer with an empty body into an exception, which the catch
                // logs like any other failure.
                val model = api.getWish(listId, id).bodyOrThrow()!!
                // Only the first purchase returned for this one wish id is kept; an empty or
                // missing list gives null.
                val purchase = api.getWishPurchases(me, setOf(id)).bodyOrThrow()?.firstOrNull()
                // A wish with no owner skips the user request and gets a null owner.
                val owner = model.owner?.let { api.getUser(it).bodyOrThrow() }
                val address = api.getWishAddress(id).bodyOrThrow()
                emit(Resource(WishWrapper(model, purchase, owner, address)))
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
            // This line runs after either a success or a logged failure, so the loading flag goes
            // back to false in both cases.
            loading.postValue(Resource(false))
        }
    }

    fun wishlistId(): MutableLiveData<String?> = wishlistId

    fun wishId(): MutableLiveData<String?> = wishId

    fun wish(): LiveData<Resource<WishWrapper>> = wish

    fun loading(): LiveData<Resource<Boolean>> = loading

    /**
     * Reads the current value without observing it, so it is null until a wish has been emitted.
     */
    private fun owner(): String? = wish.value?.peekContent()?.wish?.owner

    fun isFollowing(): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        // With no owner yet, the block ends without emitting anything.
        val owner = owner() ?: return@liveData
        try {
            val followed = ApiClient.getApi().getFollowingStatus(UserSession.getInstance().userId, setOf(owner)).bodyOrThrow()
            // A null body counts as following nobody. For example, a body of [a, b] with owner b
            // gives true.
            emit(Resource(followed.orEmpty().contains(owner)))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    fun follow(): LiveData<Resource<Boolean>> = liveData(Dispatchers.IO) {
        val owner = owner() ?: return@liveData
        // Any failure, including a non-2xx answer thrown by bodyOrThrow, emits false rather than
        // an error.
        val followed = try {
            ApiClient.getApi().followUser(UserSession.getInstance().userId, owner).bodyOrThrow()
            true
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
        emit(Resource(followed))
    }

    /** Sets how many of the wish I bought (0 takes my purchase back). */
    fun purchase(context: Context, count: Int): LiveData<Resource<Pair<Boolean, WishPurchaseModel?>>> =
        purchaseWish(wishId.value, count)
}

/** Shared by the wish screens: PUT of my purchased count; false when the server refused it. */
fun purchaseWish(wishId: String?, count: Int): LiveData<Resource<Pair<Boolean, WishPurchaseModel?>>> =
    liveData(Dispatchers.IO) {
        // On success this emits (true, purchase), where purchase may be null for an empty body.
        // Any exception gives (false, null).
        val result = try {
            val purchase = ApiClient.getApi().updateWishPurchase(UserSession.getInstance().userId, wishId,
                WishPurchaseEditModel(count)).bodyOrThrow()
            Pair(true, purchase)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            Pair(false, null)
        }
        emit(Resource(result))
    }
