/*
 * Keeps the new-child form state and creates the child account under the signed-in user's id,
 * which is read from the session at call time. The outcome is reported as a Boolean LiveData
 * through succeeded.
 */
package y6

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.CreateChildAccountModel
import com.brivato.util.Resource
import v5.UserSession
import viewmodels.succeeded

/** The new-child form and creating the child account under mine. */
class AddNewChildViewModel : ViewModel() {
    /**
     * Held by the view model, so a picked birthday survives configuration changes.
     */
    val formData = ChildFormData()

    fun createAccount(context: Context, model: CreateChildAccountModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().createChildAccount(UserSession.getInstance().userId, model).succeeded(context)
}
