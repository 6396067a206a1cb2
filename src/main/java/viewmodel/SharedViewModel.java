package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brivato.elfdroid.models.http.v1.ExchangeModel;
import com.brivato.elfdroid.models.http.v1.UserModel;
import com.brivato.util.Resource;

import kotlin.Unit;
import wishlist.WishRequest;

/**
 * What the RSVP screen asks of its host: close it, refresh the exchanges (true after a decline),
 * open an exchange, a user or a wish list, or note that the user joined.
 */
public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Resource<Unit>> closeRsvp = new MutableLiveData<>();
    private final MutableLiveData<Resource<Boolean>> exchangesUpdated = new MutableLiveData<>();
    private final MutableLiveData<Resource<ExchangeModel>> openExchange = new MutableLiveData<>();
    private final MutableLiveData<Resource<Unit>> joinedExchange = new MutableLiveData<>();
    private final MutableLiveData<Resource<UserModel>> openUser = new MutableLiveData<>();
    private final MutableLiveData<Resource<WishRequest>> openWishList = new MutableLiveData<>();

    public MutableLiveData<Resource<Unit>> getCloseRsvp() {
        return closeRsvp;
    }

    public MutableLiveData<Resource<Boolean>> getExchangesUpdated() {
        return exchangesUpdated;
    }

    public MutableLiveData<Resource<ExchangeModel>> getOpenExchange() {
        return openExchange;
    }

    public MutableLiveData<Resource<Unit>> getJoinedExchange() {
        return joinedExchange;
    }

    public MutableLiveData<Resource<UserModel>> getOpenUser() {
        return openUser;
    }

    public MutableLiveData<Resource<WishRequest>> getOpenWishList() {
        return openWishList;
    }
}
