/*
 * Shows the terms-of-service prompt with a title, a short explanation and a single full-width
 * Accept button. The only way forward is onAccept; this screen offers no way to decline.
 */
package tosui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The terms of service and the one way on: accepting them. */
@Composable
fun TosContent(viewModel: TosViewModel, onAccept: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        Text("Terms of service", style = MaterialTheme.typography.headlineSmall)
        Text("To use Brivato, please accept our terms of service and privacy policy.",
            modifier = Modifier.padding(vertical = 16.dp))
        Button(onClick = onAccept, modifier = Modifier.fillMaxWidth()) { Text("Accept") }
    }
}
