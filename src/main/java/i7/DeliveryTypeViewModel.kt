/*
 * Keeps one conversation in LiveData: an id input, a profile user id input, the loaded
 * conversation, that user's permissions and a paged message flow. Setting an id loads its
 * conversation unless it is already held. Setting a user id while no id is known looks for an
 * existing conversation with that user and, when one is found, sets the id, which starts paging.
 * sendMessage either replies or creates a conversation, then writes the result back the same way.
 * The two boolean flags are only stored here.
 */
package i7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ConversationLite
import com.brivato.elfdroid.models.http.v1.ConversationMessageLite
import com.brivato.elfdroid.models.http.v1.NewMessageModel
import com.brivato.elfdroid.models.http.v1.ReplyModel
import com.brivato.elfdroid.models.http.v1.UserPermissionsModel
import com.brivato.util.Resource
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import onboarding.toResource
import com.brivato.util.TokenPagingSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import retrofit2.awaitResponse

/**
 * One conversation: opened by its id, or with a user (the one already held with them, if any);
 * the first message to a user starts it.
 */
class DeliveryTypeViewModel : ViewModel() {
    private val conversationId = MutableLiveData<String?>()
    private val profileUserId = MutableLiveData<String?>()
    private val conversation = MutableLiveData<Resource<ConversationLite?>>()
    private var forceNonAnonymous = false
    private var goBackOnViewProfile = false

    /**
     * Permissions are queried again on each user id change. A null id yields an empty LiveData
     * that never gets a value.
     */
    private val permissions: LiveData<Resource<UserPermissionsModel?>> = profileUserId.switchMap { userId ->
        if (userId == null) MutableLiveData() else ApiClient.getApi().getUserPermissions(userId).toResource()
    }

    /**
     * filterNotNull and distinctUntilChanged keep the current pager when the id repeats or is
     * cleared. flatMapLatest drops the old pager when a new id arrives.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val pages: Flow<PagingData<ConversationMessageLite>> = conversationId.asFlow().filterNotNull().distinctUntilChanged()
        .flatMapLatest { id ->
            Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
                // The page token comes from the previous response; the limit argument is ignored
                // here.
                TokenPagingSource { token, _ -> ApiClient.getApi().getConversationMessages(id, token).awaitResponse() }
            }.flow
        }
        .cachedIn(viewModelScope)

    init {
        // Skips the fetch when the held conversation already has this id, which is the case after
        // the writes that set both values.
        conversationId.observeForever { id ->
            if (id != null && conversation.value?.data?.conversationId != id) {
                // Only a non-null result replaces the held conversation.
                ApiClient.getApi().getConversation(id).toResource { it?.let { conversation.value = Resource(it) } }
            }
        }
        profileUserId.observeForever { userId ->
            if (userId != null && conversationId.value == null) {
                ApiClient.getApi().getConversationWith(userId).toResource { found ->
                    if (found != null) {
                        // The conversation is set before the id so that the id observer sees a
                        // match and does not fetch it a second time.
                        conversation.value = Resource(found)
                        conversationId.value = found.conversationId
                    }
                }
            }
        }
    }

    fun conversationIdInput(): MutableLiveData<String?> = conversationId
    fun profileUserId(): MutableLiveData<String?> = profileUserId
    fun conversation(): LiveData<Resource<ConversationLite?>> = conversation
    fun permissions(): LiveData<Resource<UserPermissionsModel?>> = permissions
    fun pagingData(): Flow<PagingData<ConversationMessageLite>> = pages

    fun isForceNonAnonymous(): Boolean = forceNonAnonymous
    fun setForceNonAnonymous(force: Boolean) {
        forceNonAnonymous = force
    }

    fun goBackOnViewProfile(): Boolean = goBackOnViewProfile
    fun setGoBackOnViewProfile(goBack: Boolean) {
        goBackOnViewProfile = goBack
    }

    /** A reply in the open conversation, or the first message to the user, which starts one. */
    fun sendMessage(userId: String?, sendAnonymous: Boolean, message: String): LiveData<out Resource<*>> {
        // With an id this sends a reply. Without one it creates a conversation addressed to
        // userId, carrying the anonymity flag.
        val id = conversationId.value
        if (id != null) {
            val reply = ReplyModel()
            reply.text = message
            return ApiClient.getApi().replyToConversation(id, reply).toResource()
        }
        val model = NewMessageModel()
        model.text = message
        model.userId = userId
        model.isAnonymous = sendAnonymous
        return ApiClient.getApi().createConversation(model).toResource { created ->
            if (created != null) {
                conversation.value = Resource(created)
                // Setting the id starts the pager for the new conversation and turns later sends
                // into replies.
                conversationId.value = created.conversationId
            }
        }
    }
}
