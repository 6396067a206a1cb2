/*
 * Loads the signed-in user's profile and mailing address through two separate callback requests.
 * It also exposes click events as LiveData for the host to observe. refresh does nothing when the
 * session has no user id. The user LiveData calls refresh the first time it becomes active while
 * still empty, so loading waits for an observer. refreshing tracks only the profile request, not
 * the address request.
 */
package l7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import v5.UserSession

/** The signed-in user's profile and mailing address, and the profile hub's clicks for the host. */
class MyProfileViewModel : ViewModel() {
    val refreshing = MutableLiveData<Resource<Boolean>>()
    // Loaded once first shown: the host may make this before the account (its user id) is loaded
    val user = object : MutableLiveData<Resource<UserModel>>() {
        // Runs each time the LiveData gains its first active observer. The null check stops it
        // from reloading once a value is present.
        override fun onActive() {
            if (value == null) refresh()
        }
    }
    val mailingAddress = MutableLiveData<Resource<MailingAddressModel>>()

    /**
     * These click events carry no data; the host observes them.
     */
    val editProfileClicked = MutableLiveData<Resource<Unit>>()
    val myWishlistsClicked = MutableLiveData<Resource<Unit>>()
    val myFriendsClicked = MutableLiveData<Resource<Unit>>()
    val switchBackToAccountClicked = MutableLiveData<Resource<Unit>>()
    val linkedAccountsClicked = MutableLiveData<Resource<Unit>>()
    val giftsIGaveClicked = MutableLiveData<Resource<Unit>>()
    /**
     * Unlike the other click events, this one carries a String.
     */
    val giftsIReceivedClicked = MutableLiveData<Resource<String>>()

    fun refresh() {
        val userId = UserSession.getInstance().userId ?: return
        // Set before the requests start. Retrofit on Android delivers callbacks on the main
        // thread, which is why the direct value writes below are allowed.
        refreshing.value = Resource(true)
        ApiClient.getApi().getUser(userId).enqueue(object : Callback<UserModel> {
            override fun onResponse(call: Call<UserModel>, response: Response<UserModel>) {
                // A response with no body leaves the previous user value in place, but refreshing
                // still ends.
                response.body()?.let { user.value = Resource(it) }
                refreshing.value = Resource(false)
            }

            override fun onFailure(call: Call<UserModel>, t: Throwable) {
                refreshing.value = Resource(false)
            }
        })
        ApiClient.getApi().getMailingAddress(userId).enqueue(object : Callback<MailingAddressModel> {
            override fun onResponse(call: Call<MailingAddressModel>, response: Response<MailingAddressModel>) {
                // An empty body or a failure leaves mailingAddress unchanged and reports nothing.
                response.body()?.let { mailingAddress.value = Resource(it) }
            }

            override fun onFailure(call: Call<MailingAddressModel>, t: Throwable) {}
        })
    }
}
