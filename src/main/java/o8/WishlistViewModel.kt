/*
 * Loads, when observed, the groups and the followed people a wish list can be shared with, and
 * holds the chosen mode and group ids for the host. Each loader emits only on success. On failure
 * it logs and emits nothing, so an observer gets no value at all.
 */
package o8

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.feature.wishlist.Group
import com.brivato.feature.wishlist.Individual
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import v5.UserSession

/** Who a wish list may be shared with: my exchanges' groups (the first few, then the rest) or one person I follow. */
class WishlistViewModel : ViewModel() {
    var mode: String? = null
        private set

    fun setMode(mode: String?) {
        this.mode = mode
    }

    val selectedGroupIds = MutableLiveData<Array<String?>?>()

    val groupsPair: LiveData<Resource<Pair<MutableList<Group?>, MutableList<Group?>?>>> = liveData(Dispatchers.IO) {
        try {
            // Memberships without a group are dropped before each is turned into a Group of id and
            // name.
            val groups = ApiClient.getApi().getUserGroupMembers(UserSession.getInstance().userId, 0, 100, null).bodyOrThrow()
                .orEmpty().mapNotNull { it.group }.map { Group(it.groupId, it.name) }
            // The split is by order. With 7 groups the pair holds the first 5 and the other 2.
            // With 3 groups it holds all 3 and an empty list.
            emit(Resource(Pair(groups.take(FIRST_GROUPS).toMutableList<Group?>(), groups.drop(FIRST_GROUPS).toMutableList<Group?>())))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    val individuals: LiveData<Resource<MutableList<Individual?>>> = liveData(Dispatchers.IO) {
        try {
            val following = ApiClient.getApi().getFollowing(UserSession.getInstance().userId, 0, 100, null).bodyOrThrow().orEmpty()
            // The name joins whichever of first and last name are present with a space. If both
            // are null, the name is an empty string.
            emit(Resource(following.map { Individual(it.userId, listOfNotNull(it.firstName, it.lastName).joinToString(" ")) }.toMutableList<Individual?>()))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private companion object {
        const val FIRST_GROUPS = 5
    }
}
