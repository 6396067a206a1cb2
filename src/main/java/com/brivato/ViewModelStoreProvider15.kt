/*
 * Returns the activity's ViewModelStore, reading the property afresh on every call rather than
 * storing it when constructed.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class `ViewModelStoreProvider15`(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
