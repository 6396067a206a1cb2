package y6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The family screens' requests to the host: add a member, a member linked, my parent link removed. */
class FamilyViewModel : ViewModel() {
    val canManageRemoved = MutableLiveData<Resource<Unit>>()
    val addMemberRequest = MutableLiveData<Resource<Unit>>()
    val familyLiveData = MutableLiveData<Resource<Unit>>()
}
