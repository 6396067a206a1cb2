/*
 * Wraps the activity's default ViewModelProvider.Factory lookup as a no-argument function, reading
 * the property on each call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class BrivatoDefaultFactoryGetter8(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
