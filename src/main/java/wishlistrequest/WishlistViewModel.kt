/*
 * Holds the two inputs of a wish-list request as Compose state, so any screen reading them
 * recomposes on change. It sends the request through the API and turns the call into a success
 * flag with succeeded.
 */
package wishlistrequest

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.brivato.elfdroid.models.http.v1.RequestWishlistAnonymousModel
import com.brivato.elfdroid.models.http.v1.RequestWishlistModel
import com.brivato.util.Resource
import viewmodels.succeeded

/** The kind of wish list to ask for and, optionally, the email of whom to ask. */
class WishlistViewModel : ViewModel() {
    var wishlistType by mutableStateOf("birthday")
    var email by mutableStateOf("")

    fun requestWishlist(context: Context): LiveData<Resource<Boolean>> {
        val model: Any = if (email.isBlank()) RequestWishlistModel(wishlistType) else RequestWishlistAnonymousModel(wishlistType, email.trim())
        return ApiClient.getApi().requestWishlist(model).succeeded(context)
    }
}
