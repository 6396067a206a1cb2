/*
 * Returns the hosting activity's view model store; requireActivity throws while the fragment is
 * not attached.
 */
package com.brivato.feature.rsvp

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
