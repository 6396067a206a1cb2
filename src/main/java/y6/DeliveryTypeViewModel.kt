package y6

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession

/** How many accounts can manage mine; the family manager shows a second tab when any can. */
class DeliveryTypeViewModel : ViewModel() {
    val tabCount: LiveData<Resource<Int>> =
        ApiClient.getApi().getFamily(UserSession.getInstance().userId, "FamilyManagerCanManageMeTab", null).toResource()
            .map { Resource(it.data?.size ?: 0) }
}
