package com.brivato.feature.dashboard

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The store is read on each call, not when this provider is created.
 */
class LazyViewModelStoreProvider(val lazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Resolves the owner held by the lazy delegate.
        return lazy.value.viewModelStore
    }
}
