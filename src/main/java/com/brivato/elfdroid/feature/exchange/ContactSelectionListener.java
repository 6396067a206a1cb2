package com.brivato.elfdroid.feature.exchange;

import java.util.Set;

/**
 * Receives the user ids of the Brivato friends picked for invitation (null or empty: none).
 */
public interface ContactSelectionListener {
    void onContactsSelected(Set<String> userIds);
}
