/*
 * Supplies the activity's default ViewModel factory, read from the activity on each call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProviderM(
  private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

  override fun invoke() = activity.defaultViewModelProviderFactory
}
