package v7

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import api.ApiClient
import com.brivato.util.Resource
import retrofit2.awaitResponse

/**
 * Decides the SSG-light path from (themeId, exchangeId): a given exchange is used as it is;
 * otherwise someone who organizes exchanges picks one or runs one again, and anyone else starts a
 * new one.
 */
class SsgLightSelectionViewModel : ViewModel() {
    val selectionInput = MutableLiveData<Pair<String?, String?>>()

    val selection: LiveData<Resource<Pair<SelectionType, Exchange?>>> = selectionInput.switchMap { (_, exchangeId) ->
        liveData {
            val organized = runCatching { ApiClient.getApi().getOrganizedExchanges().awaitResponse() }.getOrNull()
                ?.takeIf { it.isSuccessful }?.body().orEmpty()
            val chosen = organized.firstOrNull { it.id == exchangeId }
            val type = when {
                chosen != null -> SelectionType.SELECTED_EXCHANGE
                organized.isNotEmpty() -> SelectionType.HAS_ORGANIZED_EXCHANGES_AND_FRIENDS_OR_CHILD_ACCOUNTS
                else -> SelectionType.NEW_EXCHANGE
            }
            emit(Resource(type to chosen))
        }
    }
}
