/*
 * Returns the hosting activity's default view model factory; requireActivity throws while the
 * fragment is detached.
 */
package com.brivato.feature.rsvp

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class RequireActivityFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory?> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
