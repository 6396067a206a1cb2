package listeners;

import com.brivato.elfdroid.feature.exchange.ContactEntry;

import java.util.Set;

/**
 * The host of the screen where invitees are typed in by first name and email.
 */
public interface ExchangeSetupListener {
    /** Left without saving; hasData tells whether anything had been typed. */
    void onInvitationsResult(boolean hasData);

    void onInvitationsSaved(Set<ContactEntry> invitations);
}
