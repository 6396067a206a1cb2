package com.brivato.feature.rsvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.x0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FactoryProvider(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner?>) : Function0<ViewModelProvider.Factory> {

    /**
     * The owner's default factory is used when it has one. Otherwise the fragment's own default
     * factory is returned, so the result is never null.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelProviderFactory =
            if (x0_2.a(owner) is HasDefaultViewModelProviderFactory) (x0_2.a(owner) as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory else null
        return viewModelProviderFactory ?: fragment.getDefaultViewModelProviderFactory()
    }
}
