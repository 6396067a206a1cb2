/*
 * Bridges LiveData to Compose. The state starts from the current value, and an observer tied to
 * the screen's lifecycle owner copies each later value into it.
 */
package gifts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** The live data's value as Compose state, while the screen is there. */
@Composable
fun <T> LiveData<T>.asState(): State<T?> {
    val state = remember { mutableStateOf(value) }
    val owner = LocalLifecycleOwner.current
    // Subscribes again when the LiveData or the owner changes, and removes the observer when the
    // effect leaves.
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
