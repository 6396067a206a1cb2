/*
 * Backs the wish-list create/edit sheet. Setting editingWishlistId loads, on the IO dispatcher,
 * the list with that id from the user's lists together with its permissions, and emits the pair.
 * The copy fields choose the source for createWishlist. Update and delete act on
 * editingWishlistId's current value. The group and user id fields hold the audience being edited
 * and the one picked.
 */
package viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.WishlistEditModel
import com.brivato.elfdroid.models.http.v1.WishlistModel
import com.brivato.elfdroid.models.http.v1.WishlistPermissionModel
import com.brivato.elfdroid.models.http.v1.WishlistRequestCreate
import com.brivato.elfdroid.models.http.v1.WishlistRequestUpdate
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import onboarding.toResource
import v5.UserSession

/**
 * One of my wish lists and who may see it, for the create/edit sheet: creates (or copies from a
 * wish list or a gift guide), updates and deletes it. A refused call shows the server's message.
 */
class WishlistViewModel2(application: Application) : AndroidViewModel(application) {
    /**
     * Passed with createWishlist as the wish list and the gift guide to copy from.
     */
    var copyWishlistId: String? = null
    var copyGiftGuideId: String? = null
    var copyTitle: String? = null
    var copyDescription: String? = null

    val editingWishlistId = MutableLiveData<String?>()
    var editGroupIds: Array<String?>? = null
    var selectedGroupIds: Array<String?>? = null
    var editUserId: String? = null
    var selectedUserId: String? = null

    /** The radio (its view id) checked before the audience picker opened. */
    var permissionType: Int = 0

    val wishlistWithPermissions: LiveData<Resource<Pair<WishlistModel, List<WishlistPermissionModel>>>> =
        editingWishlistId.switchMap { id ->
            liveData(Dispatchers.IO) {
                try {
                    val api = ApiClient.getApi()
                    // Looks the list up among all of the person's lists. first throws when no id
                    // matches, including a null id. The catch then toasts the message and nothing
                    // is emitted.
                    val wishlist = api.getUserWishlists(UserSession.getInstance().personId).bodyOrThrow()
                        .orEmpty().first { it.wishlistId == id }
                    val permissions = api.getWishlistPermissions(id).bodyOrThrow()?.permissions.orEmpty()
                    emit(Resource(Pair(wishlist, permissions)))
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    // The toast is shown from the main thread, not from the IO dispatcher the
                    // block runs on.
                    withContext(Dispatchers.Main) { showError(e.message.orEmpty()) }
                }
            }
        }

    /**
     * The body takes the form's title, description and permissions. The copy ids go with the
     * request as they are at this moment.
     */
    fun createWishlist(model: WishlistEditModel): LiveData<Resource<WishlistModel?>> {
        val request = WishlistRequestCreate().apply {
            title = model.title
            description = model.description
            permissions = model.permissions
        }
        return ApiClient.getApi().createWishlist(request, copyWishlistId, copyGiftGuideId).toResource(::showError)
    }

    /** Resource(true) once saved; a refused update gives null content. */
    fun updateWishlist(model: WishlistEditModel): LiveData<Resource<Boolean?>> {
        val request = WishlistRequestUpdate().apply {
            // Both the body and the call use editingWishlistId's current value, so it must still
            // be set when saving.
            wishlistId = editingWishlistId.value
            title = model.title
            description = model.description
            permissions = model.permissions
        }
        return ApiClient.getApi().updateWishlist(editingWishlistId.value, request).toResource(::showError)
            .map { Resource(if (it.error == null) true else null) }
    }

    /**
     * Deletes the list named by the current editingWishlistId. The result is false after a
     * refusal, whose message is also toasted.
     */
    fun deleteWishlist(): LiveData<Resource<Boolean>> =
        ApiClient.getApi().deleteWishlist(editingWishlistId.value).toResource(::showError).map { Resource(it.error == null) }

    /**
     * Uses the application context, so the toast does not depend on a screen still being alive.
     */
    private fun showError(message: String) {
        ViewUtils.showToast(getApplication(), null, message)
    }
}
