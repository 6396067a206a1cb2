/*
 * Adapts an untyped provider into one returning ViewModelStoreOwner by casting each value it
 * produces.
 */
package com.brivato.feature.dashboard

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(val ownerProvider: Function0<*>) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // Throws ClassCastException when the provider returns something that is not a
        // ViewModelStoreOwner.
        return ownerProvider.invoke() as ViewModelStoreOwner
    }
}
