/*
 * Lays out the welcome choices in one padded, full-size column: a back link, a heading, three
 * sign-in service buttons, an outlined email button and a text button for existing accounts. Each
 * control only calls the callback it was given, and the screen keeps no state of its own, so
 * navigation and sign-in are decided by the caller.
 */
package welcome

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The ways in: a sign-in service (acr idp:X), email, or an existing account's password. */
@Composable
fun WelcomeOptionsScreen(viewModel: WelcomeViewModel, onBack: () -> Unit, onSignIn: () -> Unit,
                         onLogin: (String) -> Unit, onSecondary: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Welcome to Brivato", style = MaterialTheme.typography.headlineSmall)
        // All five choices share this modifier, so they span the width with the same 8dp gap above
        // each.
        val modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        // Each service button hands onLogin its own fixed "idp:" string, so the caller tells the
        // three apart through one callback. Adding a service needs only another button with its
        // own string.
        Button(onClick = { onLogin("idp:Google") }, modifier = modifier) { Text("Continue with Google") }
        Button(onClick = { onLogin("idp:Facebook") }, modifier = modifier) { Text("Continue with Facebook") }
        Button(onClick = { onLogin("idp:Apple") }, modifier = modifier) { Text("Continue with Apple") }
        OutlinedButton(onClick = onSecondary, modifier = modifier) { Text("Continue with email") }
        TextButton(onClick = onSignIn, modifier = modifier) { Text("I already have an account: sign in") }
    }
}
