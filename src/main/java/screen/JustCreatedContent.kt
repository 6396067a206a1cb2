/*
 * Shows a welcome with the first name held by JustCreatedViewModel and hands that same name to
 * onContinue when the button is tapped.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The new account's welcome; continuing hands its first name on. */
@Composable
fun JustCreatedContent(viewModel: JustCreatedViewModel, onContinue: (String) -> Unit) {
    // The LiveData value is read directly while composing; a null name becomes empty, both in the
    // greeting and in what onContinue receives.
    val firstName = viewModel.state.value.orEmpty()
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text("Welcome, $firstName!", style = MaterialTheme.typography.headlineSmall)
        Text("Your account is ready.")
        Button(onClick = { onContinue(firstName) }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Continue") }
    }
}
