package viewmodel;

import com.brivato.elfdroid.models.http.v1.ChildAccountModel;
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;
import com.brivato.elfdroid.models.http.v1.MailingAddressModel;
import com.brivato.elfdroid.models.http.v1.UserModel;

import java.util.List;

/**
 * The answer to joining an exchange: failed with a message, or the participant, the user drawn
 * (when the draw was made), the address on file and the child accounts that may join too.
 */
public class JoinState {
    private Boolean failed;
    private String errorMessage;
    private ExchangeParticipantModel participant;
    private UserModel drawnUser;
    private MailingAddressModel mailingAddress;
    private List<ChildAccountModel> children;

    static JoinState failure(String errorMessage) {
        JoinState state = new JoinState();
        state.failed = true;
        state.errorMessage = errorMessage;
        return state;
    }

    public Boolean isFailed() {
        return failed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ExchangeParticipantModel getParticipant() {
        return participant;
    }

    public UserModel getDrawnUser() {
        return drawnUser;
    }

    public MailingAddressModel getMailingAddress() {
        return mailingAddress;
    }

    public List<ChildAccountModel> getChildren() {
        return children;
    }
}
