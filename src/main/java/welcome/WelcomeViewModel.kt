package welcome

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.Resource
import onboarding.loadAccount
import v5.UserSession

class WelcomeViewModel : ViewModel() {
    /** Set while the Google account picker may still open. */
    var isLoading = false
    var hasSelectedOption = false

    fun isTosAccepted(): Boolean = UserSession.getInstance().isTosAccepted

    /** The account just signed in as email. */
    fun load(context: Context, email: String): LiveData<Resource<UserModel?>> = loadAccount()
}
