package util;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

/**
 * The Places autocomplete session the party-location field's predictions are billed under.
 */
public final class PlacesSessions {
    public static final AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();

    private PlacesSessions() {
    }
}
