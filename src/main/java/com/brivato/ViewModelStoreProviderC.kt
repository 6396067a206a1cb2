/*
 * Returns the activity's ViewModelStore, looked up again on every call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProviderC(
  private val activity: ComponentActivity
) : () -> ViewModelStore {

  override fun invoke() = activity.viewModelStore
}
