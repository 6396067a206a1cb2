package friends

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.util.Resource
import i6.DialogHelper
import onboarding.toResource
import v5.UserSession

/** What the friends list does beyond one mode: starring a friend and asking everyone for a wish. */
class FriendsListViewModel : ViewModel() {
    /** True while the list follows the search field as it is typed; an explicit search clears it. */
    var isSearchActive = true

    fun starFriend(friend: UserWrapper): LiveData<Resource<Void?>> {
        val me = UserSession.getInstance().userId
        val id = friend.user.userId
        return if (friend.user.isFavorite == true) ApiClient.getApi().unstarUser(me, id).toResource()
        else ApiClient.getApi().starUser(me, id).toResource()
    }

    fun requestWishBulk(): LiveData<Resource<Void?>> =
        ApiClient.getApi().pokeFriends().toResource(onError = { DialogHelper.hideProgress() }) {
            DialogHelper.hideProgress()
            UserSession.getInstance().setWishBulkRequested(true)
        }
}
