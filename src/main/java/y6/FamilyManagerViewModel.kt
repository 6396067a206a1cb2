/*
 * Serves the family-manager screens: pages of linked accounts for a given tag, removing a link,
 * and LiveData events the host observes. switchAccount chains two API calls, first the signed-in
 * parent and then the child's token. It then rewrites the UserSession as the child and stores the
 * parent's sign-in as JSON through SessionManager. switchBack reads that JSON to restore the
 * parent's session and then calls setReturnAccount(null, null), so it can only follow a switch.
 */
package y6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ChildAccountModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import com.brivato.util.TokenPagingSource
import kotlinx.coroutines.flow.Flow
import e1.SessionManager
import net.openid.appauth.AuthState
import net.openid.appauth.TokenResponse
import okhttp3.ResponseBody
import org.json.JSONObject
import onboarding.toResource
import retrofit2.awaitResponse
import v5.UserSession
import viewmodels.succeeded

/** The accounts linked to mine, removing a link, switching to a child, and the family screens' events for the host. */
class FamilyManagerViewModel : ViewModel() {
    val result = MutableLiveData<Resource<Unit>>()
    private val refresh = MutableLiveData<Resource<Unit>>()
    private val canManageMe = MutableLiveData<Resource<Unit>>()
    private val parentSwitch = MutableLiveData<Resource<UserModel?>>()
    private val manageChildAccount = MutableLiveData<Resource<Unit>>()
    private val removeAccountResult = MutableLiveData<Resource<Boolean>>()
    private val createNewChoice = MutableLiveData<Resource<Boolean>>()

    /**
     * refreshEvent is handed out read-only; the other events are handed out mutable, so screens
     * can post into them.
     */
    fun refreshEvent(): LiveData<Resource<Unit>> = refresh
    fun canManageMeEvent(): MutableLiveData<Resource<Unit>> = canManageMe
    fun parentSwitchEvent(): MutableLiveData<Resource<UserModel?>> = parentSwitch
    fun manageChildAccountEvent(): MutableLiveData<Resource<Unit>> = manageChildAccount
    fun removeAccountResult(): MutableLiveData<Resource<Boolean>> = removeAccountResult
    fun createNewChoice(): MutableLiveData<Resource<Boolean>> = createNewChoice

    /**
     * Each call builds a new Pager cached in viewModelScope. found goes to TokenPagingSource, and
     * the tag is passed through to getFamily with each page's token.
     */
    fun familyAccounts(found: MutableLiveData<Resource<Boolean>>, tag: String): Flow<PagingData<ChildAccountModel>> =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // The limit the pager asks for is ignored; only the token reaches the server.
            TokenPagingSource(found) { token, _ -> ApiClient.getApi().getFamily(UserSession.getInstance().userId, tag, token).awaitResponse() }
        }.flow.cachedIn(viewModelScope)

    /**
     * Removes the link to whichever side the row showed, the child or else the parent, matching
     * the adapter's choice.
     */
    fun removeAccount(link: ChildAccountModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().removeFamilyLink(UserSession.getInstance().userId, (link.child ?: link.parent).userId)
            .succeeded(UserSession.getInstance().context)

    /**
     * Signs in as the child with the token the server hands out; the parent is remembered as impersonating, with
     * their name (the older host's "return to my account") and their sign-in kept to switch back to.
     */
    fun switchAccount(child: UserModel): LiveData<Resource<Boolean>> {
        // Returned at once and filled later by the callbacks; a failure at any step sets it to
        // false.
        val switched = MutableLiveData<Resource<Boolean>>()
        val session = UserSession.getInstance()
        // The parent is fetched first so their name can be stored with the return sign-in.
        ApiClient.getApi().getUser(session.userId).toResource(onError = { switched.value = Resource(false) }) { parent ->
            ApiClient.getApi().switchAccount(child.userId).toResource(onError = { switched.value = Resource(false) }) { body: ResponseBody? ->
                val authState = session.authState
                // A null body gives no token to sign in with, so the session is left unchanged.
                if (body == null) {
                    switched.value = Resource(false)
                    return@toResource
                }
                // This runs before any session setter, so the JSON holds the parent's serialised
                // auth state and their ids and names, which are about to be replaced.
                SessionManager.getInstance().setReturnAccount(parent?.buildName(), JSONObject().put("authState", authState.jsonSerializeString())
                    .put("userId", session.userId).put("firstName", session.firstName).put("email", session.email).put("personId", session.personId).toString())
                // The body is parsed as a token-endpoint JSON response and merged into the current
                // AuthState. body.string() consumes the body, so it is read only this once.
                authState.update(TokenResponse.Builder(authState.createTokenRefreshRequest()).fromResponseJsonString(body.string()).build(), null)
                session.setAuthState(authState)
                session.setUserId(child.userId)
                session.setFirstName(child.firstName)
                session.setEmail(child.email)
                // The child's personId is converted to Long for the session.
                session.setPersonId(child.personId.toLong())
                session.setImpersonating(true)
                // Set last, so observers see true only after every session field holds the child.
                switched.value = Resource(true)
            }
        }
        return switched
    }

    /** Signs the parent in again with the sign-in kept at the switch; false when none was kept. */
    fun switchBack(): Boolean {
        // When no sign-in was saved, this returns false before the session is touched.
        val parent = JSONObject(SessionManager.getInstance().returnSignIn ?: return false)
        val session = UserSession.getInstance()
        // getString and getLong throw JSONException when a key is missing.
        session.setAuthState(AuthState.jsonDeserialize(parent.getString("authState")))
        session.setUserId(parent.getString("userId"))
        // optString gives "" for a missing key, and ifEmpty turns that into null.
        session.setFirstName(parent.optString("firstName").ifEmpty { null })
        session.setEmail(parent.getString("email"))
        session.setPersonId(parent.getLong("personId"))
        session.setImpersonating(false)
        // Clearing the saved sign-in here ends the impersonation.
        SessionManager.getInstance().setReturnAccount(null, null)
        return true
    }
}
