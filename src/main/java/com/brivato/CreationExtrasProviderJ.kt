/*
 * Supplies CreationExtras from the given producer, or from the activity's defaults when there is
 * none.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProviderJ(
  private val producer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : () -> CreationExtras {

  override fun invoke(): CreationExtras {
    // The fallback applies only when producer itself is null.
    return producer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
