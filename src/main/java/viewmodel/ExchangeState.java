package viewmodel;

import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.ExchangeObjectsModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.elfdroid.models.http.v1.UserModel;

import java.util.List;

/**
 * An invitation as the RSVP screen shows it: the exchange, the names one can join as, the
 * signed-in user and the child accounts they manage.
 */
public class ExchangeState {
    private ExchangeObjectsModel exchangeObjects;
    private List<ExchangeParticipantModel> participants;
    private List<ChildAccountModel> childAccounts;
    private UserModel user;

    public ExchangeObjectsModel getExchangeObjects() {
        return exchangeObjects;
    }

    public List<ExchangeParticipantModel> getParticipants() {
        return participants;
    }

    public List<ChildAccountModel> getChildAccounts() {
        return childAccounts;
    }

    public UserModel getUser() {
        return user;
    }
}
