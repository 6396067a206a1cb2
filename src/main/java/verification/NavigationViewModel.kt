package verification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserWithAlternatesModel
import com.brivato.util.Resource

/** Where a verified code leads: the choice among the mailbox's accounts, or straight on. */
class NavigationViewModel : ViewModel() {
    val gotoAlternates = MutableLiveData<Resource<UserWithAlternatesModel>>()
    val gotoVerified = MutableLiveData<Resource<UserWithAlternatesModel>>()
}
