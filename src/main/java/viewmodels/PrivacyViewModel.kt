/*
 * Loads and saves the signed-in user's settings. Each loadSettings call makes one request, and
 * each updateSettings sends one update whose LiveData holds true once accepted and false once
 * refused.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserSettingsEditModel
import com.brivato.elfdroid.models.http.v1.UserSettingsModel
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession

class PrivacyViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId

    fun loadSettings(): LiveData<Resource<UserSettingsModel?>> =
        ApiClient.getApi().getUserSettings(userId).toResource()

    fun updateSettings(model: UserSettingsEditModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().updateUserSettings(userId, model).succeeded(null)
}
