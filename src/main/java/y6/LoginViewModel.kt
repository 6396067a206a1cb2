package y6

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.LoginModel
import com.brivato.util.Resource
import v5.UserSession
import viewmodels.succeeded

/** Links an existing account as my child by its username and password. */
class LoginViewModel : ViewModel() {
    fun login(context: Context, model: LoginModel): LiveData<Resource<Boolean>> =
        ApiClient.getApi().linkChildAccount(UserSession.getInstance().userId, model).succeeded(context)
}
