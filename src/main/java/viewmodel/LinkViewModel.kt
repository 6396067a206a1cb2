package viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** The link the "copy and paste a link" sheet was opened with. */
class LinkViewModel(private val state: SavedStateHandle) : ViewModel() {
    fun setLink(link: String?) {
        state["link"] = link
    }

    fun getLink(): String? = state["link"]
}
