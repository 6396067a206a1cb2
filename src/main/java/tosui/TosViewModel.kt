package tosui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import api.ApiClient
import com.brivato.util.Resource
import onboarding.toResource
import v5.UserSession

class TosViewModel : ViewModel() {
    /**
     * Accepts the terms: on this device, and for the signed-in account on the server. Signed out,
     * the sign-in tells the server (acr elf:tos:accepted).
     */
    val consent: LiveData<Resource<Boolean>>
        get() {
            UserSession.getInstance().isTosAccepted = true
            if (!UserSession.getInstance().isSignedIn) {
                return MutableLiveData(Resource(true))
            }
            return ApiClient.getApi().acceptTerms().toResource().map { Resource(it.data?.value == true, it.error) }
        }
}
