/*
 * Supplies creation extras for an activity-scoped view model. A non-null result from the given
 * producer wins; otherwise the hosting activity's default extras are used.
 */
package com.brivato.feature.rsvp

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtras(private val extrasProducer: (() -> CreationExtras?)?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
