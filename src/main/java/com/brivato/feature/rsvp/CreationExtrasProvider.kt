/*
 * Resolves creation extras lazily. A supplied producer's non-null result is used first. Otherwise
 * the owner is read from its Lazy only at this point. It gives its default extras if it implements
 * HasDefaultViewModelProviderFactory, and CreationExtras.Empty if it does not.
 */
package com.brivato.feature.rsvp

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val extrasProducer: (() -> CreationExtras?)?, private val owner: Lazy<ViewModelStoreOwner?>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val factoryPromise =
            if (extrasProducer != null) extrasProducer() else null
        if (factoryPromise != null) {
            return factoryPromise
        } else {
            val owner = owner.value
            return if (owner is HasDefaultViewModelProviderFactory) (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
