/*
 * Supplies CreationExtras for a ViewModel whose store owner is resolved lazily. An optional
 * provider wins when it returns non-null; otherwise the owner's defaults are used.
 */
package com.brivato.feature.dashboard

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyCreationExtrasProvider(val extrasProvider: Function0<CreationExtras>?, val lazy: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        if (extrasProvider != null) {
            val extras = extrasProvider.invoke()
            if (extras != null) return extras
        }
        val owner = lazy.value
        // Owners that do not implement HasDefaultViewModelProviderFactory yield
        // CreationExtras.Empty rather than failing; the lazy owner is resolved on the first call
        // that reaches this point.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
