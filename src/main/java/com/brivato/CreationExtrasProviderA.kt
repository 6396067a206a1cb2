package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Factory delegate to create [CreationExtras] instances.
 * @param producer Optional producer that creates [CreationExtras] instances.
 * @param activity The activity responsible for creating a new [CreationExtras].
 */
internal class CreationExtrasProviderA(
  private val producer: (() -> CreationExtras)?,
  private val activity: ComponentActivity
) : () -> CreationExtras {

  /**
   * A non-null producer's result is always used. The activity's default extras apply only when no
   * producer was passed.
   */
  override fun invoke(): CreationExtras {
    return producer?.invoke() ?: activity.defaultViewModelCreationExtras
  }
}
