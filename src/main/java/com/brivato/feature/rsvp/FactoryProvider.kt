/*
 * Picks the view model factory. It uses the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory, and otherwise falls back to the fragment's own default
 * factory.
 */
package com.brivato.feature.rsvp

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryProvider(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner?>) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val viewModelProviderFactory =
            if (owner.value is HasDefaultViewModelProviderFactory) (owner.value as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory else null
        return viewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
