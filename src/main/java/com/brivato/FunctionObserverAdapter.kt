/*
 * Wraps a function as a LiveData Observer that forwards each value to it, with equality and
 * hashing based on the wrapped function.
 */
package com.brivato

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter<T>(
  private val function: (T) -> Unit
) : Observer<T>,
    FunctionAdapter {

  override fun onChanged(value: T) {
    function.invoke(value)
  }

  override fun getFunctionDelegate(): Function<*> {
    return function
  }

  override fun equals(other: Any?): Boolean {
    // Adapters wrapping the same function therefore compare equal.
    if (other !is Observer<*> || other !is FunctionAdapter) {
      return false
    }
    val thisFunction = getFunctionDelegate()
    val thatFunction = other.getFunctionDelegate()
    return thisFunction == thatFunction
  }

  override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
