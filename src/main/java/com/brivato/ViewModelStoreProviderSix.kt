/*
 * A zero-argument function that returns the activity's ViewModelStore, reading it from the
 * activity on every call.
 */
package com.brivato

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreProviderSix(private val activity: ComponentActivity) : Lambda<ViewModelStore>(0),
  Function0<ViewModelStore> {

  override fun invoke(): ViewModelStore = activity.viewModelStore

}
