/*
 * Resolves the lazy owner and returns its view model store; a null owner throws
 * NullPointerException.
 */
package com.brivato.feature.rsvp

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class StoreProducer(private val owner: Lazy<ViewModelStoreOwner?>) : Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        return owner.value!!.viewModelStore
    }
}
