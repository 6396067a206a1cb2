package i6

import com.google.android.libraries.places.api.model.AutocompleteSessionToken

/** One autocomplete session for the place searches, as Places bills a session per search. */
object PlacesSessionHolder {
    val sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()
}
