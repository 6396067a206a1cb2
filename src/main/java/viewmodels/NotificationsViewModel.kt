/*
 * Reads and writes the signed-in user's notification settings and per-group choices. loadSettings
 * fetches the settings and, only when they arrive, the user's group memberships, then emits both
 * together once. Errors from either fetch appear as toasts. Each update method sends one request
 * and reports success as a Boolean.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.GroupMemberModel
import com.brivato.elfdroid.models.http.v1.GroupMemberWriteableModel
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel
import com.brivato.elfdroid.models.http.v1.UserSettingsModel
import com.brivato.util.Resource
import com.brivato.util.ViewUtils
import onboarding.toResource
import v5.UserSession

/** The signed-in user's notification settings and their choices for each group they are in. */
class NotificationsViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId

    fun loadSettings(): LiveData<Resource<Pair<UserSettingsModel, MutableList<GroupMemberModel>?>>> {
        val result = MutableLiveData<Resource<Pair<UserSettingsModel, MutableList<GroupMemberModel>?>>>()
        // One error toast is shared by both loads.
        val showError: (String) -> Unit = { ViewUtils.showToast(UserSession.getInstance().context, null, it) }
        ApiClient.getApi().getUserSettings(userId).toResource(showError) { settings ->
            if (settings != null) {
                ApiClient.getApi().getUserGroupMembers(userId, 0, 100, null).toResource(showError) { members ->
                    result.value = Resource(settings to members?.toMutableList())
                }
            }
        }
        return result
    }

    /**
     * The group comes from the member being changed, and the user is always the signed-in one.
     */
    fun updateGroupMember(model: GroupMemberWriteableModel, member: GroupMemberModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().updateGroupMember(member.group.groupId, userId, model).succeeded(UserSession.getInstance().context)

    fun updateUserSettings(model: UserSettingsEditModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().updateUserSettings(userId, model).succeeded(UserSession.getInstance().context)
}
