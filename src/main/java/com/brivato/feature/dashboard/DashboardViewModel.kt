/*
 * Holds the home screen's data and runs its server requests. load posts the dashboard into
 * dashboard; the one-shot requests go through send, which returns a new LiveData that receives a
 * single true or false, and switchAccount does the same after storing the child account's tokens
 * and details in UserSession. messages, emptyStateEvent and refreshSignal are not written in this
 * class.
 */
package com.brivato.feature.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.ElfDroidApplication
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.util.Resource
import net.openid.appauth.TokenResponse
import okhttp3.ResponseBody
import v5.UserSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class DashboardViewModel : ViewModel() {
    val dashboard = MutableLiveData<Resource<DashboardModel>>()
    val emptyStateEvent = MutableLiveData<Resource<String>>()
    val pokeCardVisible = MutableLiveData<Resource<Boolean>>()
    val refreshSignal = MutableLiveData<Resource<Unit>>()
    val messages = MutableLiveData<Resource<String>>()
    /**
     * Sent with every dashboard request; null when the activity supplied none.
     */
    var giftGuideTag: String? = null

    fun load() {
        ApiClient.getApi().getDashboard(giftGuideTag).enqueue(object : Callback<DashboardModel> {
            override fun onResponse(call: Call<DashboardModel>, response: Response<DashboardModel>) {
                // Only a response with a body updates dashboard; a refused request without one
                // leaves the old value and shows nothing. postValue lets the callback deliver from
                // any thread.
                response.body()?.let { dashboard.postValue(Resource(it)) }
            }

            override fun onFailure(call: Call<DashboardModel>, t: Throwable) {
                ElfDroidApplication.showError(t)
            }
        })
    }

    fun subscribeNewsletter(): LiveData<Resource<Boolean>> = send(ApiClient.getApi().subscribeNewsletter())

    fun closePrompt(name: String): LiveData<Resource<Boolean>> = send(ApiClient.getApi().closePrompt(name))

    fun pokeFriends(): LiveData<Resource<Boolean>> = send(ApiClient.getApi().pokeFriends())

    fun inviteFriends(userIds: List<String>): LiveData<Resource<Boolean>> = send(ApiClient.getApi().inviteFriends(userIds))

    fun followGiftGuides(giftGuideIds: List<String>): LiveData<Resource<Boolean>> =
        send(ApiClient.getApi().followGiftGuides(giftGuideIds))

    fun uploadProfileImage(file: File): LiveData<Resource<Boolean>> = send(
        ApiClient.getApi().uploadProfileImage(
            MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
        )
    )

    fun resetProfileImage(): LiveData<Resource<Boolean>> = send(ApiClient.getApi().resetProfileImage())

    /** Signs in as the child account with the tokens the server hands out for it. */
    fun switchAccount(account: ChildAccountModel): LiveData<Resource<Boolean>> {
        val result = MutableLiveData<Resource<Boolean>>()
        ApiClient.getApi().switchAccount(account.child.userId).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val body = response.body()
                // A refused switch or an empty body reports false and leaves the session
                // untouched.
                if (!response.isSuccessful || body == null) {
                    result.postValue(Resource(false))
                    return
                }
                val session = UserSession.getInstance()
                val authState = session.authState
                // The body is parsed as a token response against a refresh request built from the
                // current auth state; body.string() consumes the body, so it can be read only
                // once.
                val tokens = TokenResponse.Builder(authState.createTokenRefreshRequest())
                    .fromResponseJsonString(body.string())
                    .build()
                // Only after the tokens are applied does the session take the child's user id,
                // name, email and person id.
                authState.update(tokens, null)
                session.setAuthState(authState)
                session.setUserId(account.child.userId)
                session.setFirstName(account.child.firstName)
                session.setEmail(account.child.email)
                session.setPersonId(account.child.personId.toLong())
                result.postValue(Resource(true))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ElfDroidApplication.showError(t)
                result.postValue(Resource(false))
            }
        })
        return result
    }

    /** Resource(true) when the server took the request, Resource(false) when it refused it. */
    private fun <T> send(call: Call<T>): LiveData<Resource<Boolean>> {
        // Each call gets its own LiveData, so one request's answer never reaches another caller's
        // observer.
        val result = MutableLiveData<Resource<Boolean>>()
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Any HTTP answer posts its isSuccessful flag, so a 404 gives false; only a
                // network or conversion failure also shows the error.
                result.postValue(Resource(response.isSuccessful))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                ElfDroidApplication.showError(t)
                result.postValue(Resource(false))
            }
        })
        return result
    }
}
