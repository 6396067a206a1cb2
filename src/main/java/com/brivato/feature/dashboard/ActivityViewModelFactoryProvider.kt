/*
 * Supplies the host activity's default ViewModel factory, so ViewModels requested through a
 * fragment are created as if by the activity.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
