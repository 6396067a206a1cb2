/*
 * Loads the signed-in user's mailing address once and sends that same object back on save. Each
 * getSaveResult call starts a new update and returns its own LiveData.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.MailingAddressModel
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession

/** The signed-in user's mailing address; saving sends the loaded address as the form changed it. */
class MailingAddressViewModel : ViewModel() {
    private val userId: String get() = UserSession.getInstance().userId
    /**
     * by lazy makes a single load per ViewModel. Save reads loaded.value, so a save before the
     * load finishes sends null.
     */
    private val loaded: LiveData<Resource<MailingAddressModel?>> by lazy { ApiClient.getApi().getMailingAddress(userId).toResource() }

    fun getAddress(): LiveData<Resource<MailingAddressModel?>> = loaded

    fun getSaveResult(): LiveData<Resource<Boolean>> =
        ApiClient.getApi().updateMailingAddress(userId, loaded.value?.data).succeeded(UserSession.getInstance().context)
}
