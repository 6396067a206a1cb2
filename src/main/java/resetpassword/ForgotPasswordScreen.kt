/*
 * Shows the reset form. The field writes straight into the view model's username, the view model's
 * error appears under it, and the send button checks the input before handing control to
 * onSendClicked, which does the sending.
 */
package resetpassword

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** Asks for the username or email a reset link goes to. */
@Composable
fun ForgotPasswordScreen(viewModel: ForgotPasswordViewModel, onBack: () -> Unit, onSendClicked: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Forgot your password?", style = MaterialTheme.typography.headlineSmall)
        // testTag lets UI tests find the field as "username".
        OutlinedTextField(viewModel.username, { viewModel.username = it }, label = { Text("Username or email") },
            singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 16.dp).testTag("username"))
        // Shown only while error is not null; a tap with valid input clears it.
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = {
            viewModel.error = if (viewModel.username.isBlank()) "Enter your username or email." else null
            if (viewModel.error == null) onSendClicked()
        }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Send reset link") }
    }
}
