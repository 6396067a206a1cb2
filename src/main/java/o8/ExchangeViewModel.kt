/*
 * Loads the signed-in user's exchanges once, and separately holds the list that ExchangeChooser
 * reads.
 */
package o8

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.Resource
import d8.bodyOrThrow
import helpers.ErrorLogger
import kotlinx.coroutines.Dispatchers
import v5.UserSession

/** The exchanges a received gift may have come from: the user's own. */
class ExchangeViewModel : ViewModel() {
    /**
     * Runs when first observed. It emits either the body or a null value with the exception.
     */
    val exchangesResource: LiveData<Resource<List<ExchangeModel>?>> = liveData(Dispatchers.IO) {
        try {
            emit(Resource(ApiClient.getApi().getUserExchanges(UserSession.getInstance().userId, 0, 50, null, null).bodyOrThrow()))
        } catch (e: Exception) {
            ErrorLogger.log(e)
            emit(Resource(null, e))
        }
    }

    /**
     * Nothing in this class fills exchanges from exchangesResource, so the chooser's list appears
     * only once something sets it.
     */
    val exchanges = MutableLiveData<List<ExchangeModel>>()
}
