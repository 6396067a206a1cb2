/*
 * A zero-argument function that returns the CreationExtras from extrasProducer when the producer
 * exists and yields non-null, and otherwise the activity's default view-model creation extras.
 */
package com.brivato

import androidx.activity.ComponentActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProviderEight(private val extrasProducer: Function0<CreationExtras?>?,
  private val activity: ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

  override fun invoke(): CreationExtras = extrasProducer?.invoke()
    ?: activity.defaultViewModelCreationExtras

}
