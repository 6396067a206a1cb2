package screens

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel

/** The names typed on the enter-names step, one field each (blank fields included). */
class WishlistViewModel : ViewModel() {
    private val names = mutableStateListOf("", "", "")

    fun names(): MutableList<String> = names
}
