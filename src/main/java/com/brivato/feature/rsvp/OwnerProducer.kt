/*
 * Casts whatever the producer returns to ViewModelStoreOwner; a result of any other type throws
 * ClassCastException.
 */
package com.brivato.feature.rsvp

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val producer: () -> Any): Function0<ViewModelStoreOwner?> {
    override fun invoke(): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }
}
