package y6

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** Told when an invitation to the family went out; the family manager then asks to add a member. */
class InviteViewModel : ViewModel() {
    val inviteSent = MutableLiveData<Resource<Unit>>()
}
