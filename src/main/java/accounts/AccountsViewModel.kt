package accounts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource

/** What the blocked-accounts screen tells its host: a user to open, or that someone was unblocked; and that invites were sent. */
class AccountsViewModel : ViewModel() {
    private val selectedUser = MutableLiveData<Resource<UserModel>>()
    private val unblocked = MutableLiveData<Resource<Unit>>()
    val resultLiveData = MutableLiveData<Resource<Unit>>()

    fun selectedUserEvent(): MutableLiveData<Resource<UserModel>> = selectedUser
    fun unblockedEvent(): MutableLiveData<Resource<Unit>> = unblocked
}
