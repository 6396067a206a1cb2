/*
 * Supplies the CreationExtras used when creating an activity-scoped ViewModel from a fragment,
 * preferring extras from an optional caller-supplied provider over the host activity's defaults.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(val creationExtrasProvider: Function0<CreationExtras>?, val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        if (creationExtrasProvider != null) {
            val extras = creationExtrasProvider.invoke()
            if (extras != null) return extras
        }
        // Reached when there is no provider or it returns null; requireActivity throws if the
        // fragment is not attached.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
