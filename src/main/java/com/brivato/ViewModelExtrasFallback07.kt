/*
 * Yields ViewModel creation extras from the given producer, or from the activity's defaults when
 * none is given.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class `ViewModelExtrasFallback07`(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Only a null producer triggers the fallback, because invoke itself returns non-null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
