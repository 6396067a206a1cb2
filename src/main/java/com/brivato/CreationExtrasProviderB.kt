package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory delegate to create [CreationExtras] instances.
 * @param producer Optional producer that creates [CreationExtras] instances.
 * @param activity The activity responsible for creating a new [CreationExtras].
 */
internal class CreationExtrasProviderB(
  private val producer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : () -> CreationExtras {

  /**
   * The elvis fires only when producer itself is null. A producer's own result is never replaced
   * by the activity defaults.
   */
  override fun invoke(): CreationExtras {
    return producer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
