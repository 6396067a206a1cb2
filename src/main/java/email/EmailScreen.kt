/*
 * A Compose form with a back button, an email-or-username field bound to the view model, an error
 * line, and a Next button that checks the input before calling onNext.
 */
package email

import android.util.Patterns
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

/** Asks for an email (a code is sent to it) or a username (its password follows). */
@Composable
fun EmailScreen(viewModel: EmailViewModel, onBack: () -> Unit, onNext: (String) -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("What is your email?", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = viewModel.email,
            onValueChange = { viewModel.email = it },
            label = { Text("Email or username") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).testTag("email")
        )
        // The error stays on screen while the user types; it changes only when Next is pressed
        // again.
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // onNext receives the trimmed text, while the field keeps exactly what was typed.
        Button(onClick = {
            val email = viewModel.email.trim()
            viewModel.error = when {
                email.isEmpty() -> "Enter your email or username."
                // Text without @ counts as a username and passes unchecked, while text with @ must
                // match the platform email pattern. Example: "ann" passes and "ann@" fails.
                email.contains("@") && !Patterns.EMAIL_ADDRESS.matcher(email).matches() -> "That email address is not valid."
                else -> null
            }
            if (viewModel.error == null) onNext(email)
        }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Next") }
    }
}
