/*
 * Exposes the activity's ViewModelStore as a no-argument function, read from the activity at each
 * call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class BrivatoViewModelStoreGetter2(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
