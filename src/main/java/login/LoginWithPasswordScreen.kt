/*
 * Draws the sign-in form from LoginViewModel's state and writes every edit straight back into it,
 * so the text survives recomposition. The Sign in button only checks the fields locally and then
 * calls onLoginSuccess; it does not call loginSuccess itself. "Forgot password?" is posted to the
 * activity-scoped WelcomeViewModel instead of going through a callback.
 */
package login

import androidx.activity.ComponentActivity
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brivato.util.Resource
import resetpassword.WelcomeViewModel

/** Username or email and password; "Forgot password?" goes to the host through its view model. */
@Composable
fun LoginWithPasswordScreen(loginViewModel: LoginViewModel, onBackClicked: () -> Unit, onLoginSuccess: () -> Unit,
                            navigateToSignUp: () -> Unit) {
    // Scoped to the activity, so anything else using that activity's WelcomeViewModel sees the
    // same instance. The cast throws if the context is not a ComponentActivity.
    val resetViewModel: WelcomeViewModel = viewModel(LocalContext.current as ComponentActivity)
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBackClicked) { Text("Back") }
        Text("Sign in", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(loginViewModel.username, { loginViewModel.username = it }, label = { Text("Username or email") },
            singleLine = true, modifier = Modifier.fillMaxWidth().padding(top = 16.dp).testTag("username"))
        OutlinedTextField(loginViewModel.password, { loginViewModel.password = it }, label = { Text("Password") },
            singleLine = true, visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.fillMaxWidth().testTag("password"))
        // Shown only while error is non-null. A click that passes the checks sets it back to null.
        loginViewModel.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = {
            loginViewModel.error = when {
                loginViewModel.username.isBlank() -> "Enter your username or email."
                loginViewModel.password.isEmpty() -> "Enter your password."
                else -> null
            }
            if (loginViewModel.error == null) onLoginSuccess()
        }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Sign in") }
        // Setting a new value notifies observers on every tap.
        TextButton(onClick = { resetViewModel.forgotPassword.value = Resource(Unit) }) { Text("Forgot password?") }
        TextButton(onClick = navigateToSignUp) { Text("New here? Sign up") }
    }
}
