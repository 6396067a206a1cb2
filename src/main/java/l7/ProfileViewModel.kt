package l7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession
import viewmodels.succeeded

/** Another user's profile: who they are, what I may do, whether I follow them. */
class ProfileViewModel : ViewModel() {
    val userId = MutableLiveData<String?>()
    val isLoading = MutableLiveData<Resource<Boolean>>()
    val userData = MutableLiveData<Resource<Pair<UserModel, UserPermissionsModel>>>()
    val mailingAddress = MutableLiveData<Resource<MailingAddressModel>>()
    val isFollowing = MutableLiveData<Resource<Boolean>>()
    private var goBackOnSendMessage = false

    init {
        // The observer fires at once only if userId already holds a value. After that it fires for
        // every new value.
        userId.observeForever { refresh() }
    }

    fun refresh() {
        // A null userId ends the refresh before isLoading is touched.
        val id = userId.value ?: return
        val api = ApiClient.getApi()
        isLoading.value = Resource(true)
        // The permissions request starts only after the user request answers, so userData always
        // pairs both results. isLoading is cleared on either error, or once the permissions
        // arrive.
        api.getUser(id).toResource(onError = { isLoading.value = Resource(false) }) { user ->
            api.getUserPermissions(id).toResource(onError = { isLoading.value = Resource(false) }) { permissions ->
                isLoading.value = Resource(false)
                // If either body is null, userData and mailingAddress are left as they were.
                if (user != null && permissions != null) {
                    userData.value = Resource(user to permissions)
                    if (permissions.canContactInfoBeViewed) {
                        // An address body of null leaves mailingAddress unchanged.
                        api.getMailingAddress(id).toResource { it?.let { address -> mailingAddress.value = Resource(address) } }
                    }
                }
            }
        }
        api.getFollowingStatus(me(), setOf(id)).toResource { followed -> isFollowing.value = Resource(followed.orEmpty().contains(id)) }
    }

    fun setGoBackOnSendMessage(goBack: Boolean) {
        goBackOnSendMessage = goBack
    }

    fun shouldGoBack(): Boolean = goBackOnSendMessage

    /** Resource(true) when the follow or unfollow went through. */
    fun setFollowing(follow: Boolean): LiveData<Resource<Boolean>> {
        // Throws if userId has not been set.
        val id = userId.value!!
        val call = if (follow) ApiClient.getApi().followUser(me(), id) else ApiClient.getApi().unfollowUser(me(), id)
        return call.succeeded(UserSession.getInstance().context)
    }

    fun sendRequest(): LiveData<Resource<Boolean>> =
        ApiClient.getApi().requestWish(userId.value!!).succeeded(UserSession.getInstance().context)

    private fun me(): String = UserSession.getInstance().userId
}
