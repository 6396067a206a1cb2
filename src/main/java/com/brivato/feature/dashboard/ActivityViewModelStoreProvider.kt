/*
 * Supplies the host activity's ViewModelStore, so a ViewModel obtained through the fragment is
 * shared with the activity.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
