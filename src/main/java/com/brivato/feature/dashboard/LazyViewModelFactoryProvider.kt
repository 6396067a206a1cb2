/*
 * Picks the ViewModel factory for a lazily resolved store owner, using the owner's default factory
 * when it offers one and the fragment's default factory otherwise.
 */
package com.brivato.feature.dashboard

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelFactoryProvider(val fragment: Fragment, val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = lazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory?.let {
                return it
            }
        }
        // Fallback used both when the owner lacks HasDefaultViewModelProviderFactory and when its
        // factory is null.
        return fragment.defaultViewModelProviderFactory
    }
}
