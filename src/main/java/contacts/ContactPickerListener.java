package contacts;

import androidx.collection.SparseArrayCompat;

import com.brivato.elfdroid.models.http.v1.InvitePersonModel;

/**
 * The host of the contact screens: asking for contacts access, and the people picked from the
 * address book.
 */
public interface ContactPickerListener {
    void onSkipContacts();

    /** Contacts access is granted: the picker opens. */
    void onContactsPermission(boolean skipVerification);

    void onContactsSelected(SparseArrayCompat<InvitePersonModel> people);

    void onContactsCancelled(boolean hadSelection);
}
