package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory delegate to create [CreationExtras] instances.
 * @param producer Optional producer that creates [CreationExtras] instances.
 * @param activity The activity responsible for creating a new [CreationExtras].
 */
internal class CreationExtrasProviderC(
  private val producer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : () -> CreationExtras {

  /**
   * Caller-supplied extras take priority. The activity's defaults are read only when no producer
   * exists, and at call time.
   */
  override fun invoke(): CreationExtras {
    return producer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
