/*
 * Shows the exchanges held in ExchangeViewModel.exchanges and reports the tapped one's exchangeId
 * through onChoose. The list is kept in remembered Compose state, seeded from the LiveData's
 * current value. An observer tied to the current lifecycle owner copies each new value into that
 * state. The observer is removed when the composable leaves, or when the owner changes and the
 * effect restarts.
 */
package o8

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Observer

/** Which exchange a received gift came from: one row per exchange, or cancel. */
@Composable
fun ExchangeChooser(viewModel: ExchangeViewModel, onChoose: (String) -> Unit, onCancel: () -> Unit) {
    // Seeding from the current value fills the first frame when exchanges is already set. An empty
    // or unset LiveData starts as an empty list.
    var exchanges by remember { mutableStateOf(viewModel.exchanges.value.orEmpty()) }
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner) {
        val observer = Observer<List<com.brivato.elfdroid.models.http.v1.ExchangeModel>> { exchanges = it.orEmpty() }
        viewModel.exchanges.observe(owner, observer)
        onDispose { viewModel.exchanges.removeObserver(observer) }
    }
    Surface {
        // Scrollable, so a long list of exchanges keeps every row and the Cancel button reachable.
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Text("Which gift exchange was it from?", fontSize = 18.sp, modifier = Modifier.padding(bottom = 8.dp))
            // With no exchanges, only the heading and Cancel show.
            exchanges.forEach { exchange ->
                Text(exchange.title.orEmpty(), modifier = Modifier.fillMaxWidth()
                    .clickable { onChoose(exchange.exchangeId) }.padding(vertical = 12.dp))
            }
            TextButton(onClick = onCancel) { Text("Cancel") }
        }
    }
}
