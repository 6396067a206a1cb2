/*
 * Holds an email, the accounts found for it and the one the user picked; AccountPicker reads
 * accounts() and writes selected.
 */
package accountpicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.UserSearchResultModel
import com.brivato.util.Resource
import onboarding.toResource

/** The accounts that share an email, and the one picked. */
class MultipleAccountsViewModel : ViewModel() {
    private val tag = MutableLiveData<Long>()
    private val email = MutableLiveData<String?>()
    private val accounts = MutableLiveData<List<UserSearchResultModel>>()
    /**
     * switchMap starts a getAccountsByEmail request for each new email and follows only the
     * latest; it runs only while accountsResult is observed.
     */
    private val accountsResult: LiveData<Resource<List<UserSearchResultModel>?>> = email.switchMap { ApiClient.getApi().getAccountsByEmail(it).toResource() }
    var selected: UserSearchResultModel? = null

    fun tag(): MutableLiveData<Long> = tag
    fun email(): MutableLiveData<String?> = email
    fun accounts(): MutableLiveData<List<UserSearchResultModel>> = accounts
    fun accountsResult(): LiveData<Resource<List<UserSearchResultModel>?>> = accountsResult
    fun selectedUser(): UserSearchResultModel? = selected
}
