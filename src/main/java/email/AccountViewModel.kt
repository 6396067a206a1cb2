package email

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.util.Resource

/** The email or username entered, with the server's answer, for the host. */
class AccountViewModel : ViewModel() {
    val emailResult = MutableLiveData<Resource<Pair<String, *>>>()
}
