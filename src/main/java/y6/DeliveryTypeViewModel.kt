package y6

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession

/** How many accounts can manage mine; the family manager shows a second tab when any can. */
class DeliveryTypeViewModel : ViewModel() {
    private val loads = MutableLiveData(Unit)
    val tabCount: LiveData<Resource<Int>> = loads.switchMap {
        ApiClient.getApi().getFamily(UserSession.getInstance().userId, "FamilyManagerCanManageMeTab", null).toResource()
            .map { Resource(it.data?.size ?: 0) }
    }

    /** Counts again, for a family manager whose view is made again. */
    fun refresh() {
        loads.value = Unit
    }
}
