/*
 * A zero-argument function that returns the activity's default ViewModelProvider.Factory, reading
 * it from the activity again on each call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelFactoryProviderTen(private val activity: ComponentActivity) : Lambda<ViewModelProvider.Factory>(0),
  Function0<ViewModelProvider.Factory> {

  override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory

}
