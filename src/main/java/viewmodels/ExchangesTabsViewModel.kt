package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.Resource

/** Between the exchanges screen and its host: which exchange opens, back, refresh and tab requests. */
class ExchangesTabsViewModel : ViewModel() {
    val tabContentVisibility = MutableLiveData<Resource<Boolean>>()
    val backNavigation = MutableLiveData<Resource<Unit>>()
    val refreshRequest = MutableLiveData<Resource<Unit>>()
    val tabPositionRequest = MutableLiveData<Resource<Int>>()
    val exchangeSelected = MutableLiveData<Resource<ExchangeModel>>()
    val resetEvent = MutableLiveData<Resource<Unit>>()
}
