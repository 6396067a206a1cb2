/*
 * A Compose form that shows the verified email and asks for a first and a last name. The typed
 * text and any error message live in the EmailViewModel's Compose state, so the fields and the
 * error line redraw when they change. Next only checks that the first name is not blank before it
 * calls onNext.
 */
package completeprofile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The names of the account the verified email just made. */
@Composable
fun CompleteProfileAfterVerificationScreen(viewModel: EmailViewModel, onNext: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text("Tell us about you", style = MaterialTheme.typography.headlineSmall)
        // The email is LiveData read directly, not observed. An unset (null) email shows as empty
        // text, and a later change to it does not by itself redraw this line.
        Text(viewModel.email.value.orEmpty())
        OutlinedTextField(viewModel.firstName, { viewModel.firstName = it }, label = { Text("First name") },
            singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 16.dp).testTag("firstName"))
        OutlinedTextField(viewModel.lastName, { viewModel.lastName = it }, label = { Text("Last name") },
            singleLine = true, modifier = Modifier.fillMaxWidth().testTag("lastName"))
        // The error line exists only while error is non-null, so clearing error removes it from
        // the column.
        viewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The error is recomputed on each tap, so a tap after fixing the name clears the old
        // message. A name of only spaces, such as "  ", counts as blank and keeps the user on this
        // screen.
        Button(onClick = {
            viewModel.error = if (viewModel.firstName.isBlank()) "Enter your first name." else null
            if (viewModel.error == null) onNext()
        }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Next") }
    }
}
