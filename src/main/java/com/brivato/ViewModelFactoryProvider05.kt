/*
 * Returns the activity's default ViewModelProvider.Factory, reading the property on each call
 * rather than holding it from construction.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class `ViewModelFactoryProvider05`(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
