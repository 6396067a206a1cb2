/*
 * Shows the emailed-code form over VerificationViewModel's state. Typing goes through setCode, and
 * Next only checks that something was entered before calling next; checking the code itself is
 * left to the caller.
 */
package verification

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** The code emailed to the address: enter it, or have a new one sent. */
@Composable
fun CodeVerificationScreen(viewModel: VerificationViewModel, goBack: () -> Unit, resendCode: () -> Unit, next: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = goBack) { Text("Back") }
        Text("Check your email", style = MaterialTheme.typography.headlineSmall)
        // email is read once through value and not observed, so a later change shows only on the
        // next recomposition.
        Text("We sent a code to ${viewModel.email.value.orEmpty()}.")
        OutlinedTextField(
            value = viewModel.verificationCode,
            onValueChange = { viewModel.setCode(it) },
            label = { Text("Code") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp).testTag("code")
        )
        // The message can also come from the view model's request callbacks, not only from the
        // Next check.
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // A code of only spaces counts as blank. Any other input sets error to null, which also
        // clears an old message before next runs.
        Button(onClick = {
            viewModel.error = if (viewModel.verificationCode.isBlank()) "Enter the code from the email." else null
            if (viewModel.error == null) next()
        }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Next") }
        TextButton(onClick = resendCode) { Text("Send a new code") }
    }
}
