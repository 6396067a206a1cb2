/*
 * Shows each member from WishlistViewModel.members with either an email field bound to that
 * member's slot in emails or, once an account has been picked, that account's name from
 * selectedNames. members is mirrored into Compose state through an observer tied to
 * lifecycleOwner. emails and selectedNames are snapshot lists, so edits to them recompose
 * directly. "Find account" passes the row index and the trimmed email to onMultipleAccountsResult;
 * Continue and Cancel only call their callbacks.
 */
package noemail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel

/**
 * One row per member without an email: their name and an email field, or the account picked for
 * that email ("Find account"). Continue sends them.
 */
@Composable
fun NoEmailDialogScreen(
    lifecycleOwner: LifecycleOwner,
    viewModel: WishlistViewModel,
    onMultipleAccountsResult: (Long, String) -> Unit,
    onContinueButtonClick: () -> Unit,
    onDismissDialog: () -> Unit
) {
    // Starts from the current value, so the first frame is not empty while waiting for the
    // observer.
    var members by remember { mutableStateOf(viewModel.members.value.orEmpty()) }
    DisposableEffect(lifecycleOwner) {
        // A null list from the LiveData becomes an empty list.
        val observer = Observer<List<*>> { members = it.orEmpty() }
        viewModel.members.observe(lifecycleOwner, observer)
        // Removing the observer on dispose, or when lifecycleOwner changes, stops a stale observer
        // from writing into discarded state.
        onDispose { viewModel.members.removeObserver(observer) }
    }
    Surface {
        Column(Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
            Text("Some members have no email", fontSize = 18.sp)
            Text("Add an email address for each, so they get their draw.", Modifier.padding(vertical = 8.dp))
            members.forEachIndexed { index, member ->
                if (index >= viewModel.emails.size) return@forEachIndexed
                // The cast throws if members holds anything other than ExchangeParticipantModel.
                val user = (member as ExchangeParticipantModel).user
                Text(user.buildName(), Modifier.padding(top = 8.dp))
                // selectedNames gets one slot per member at the same time as emails, so this index
                // is valid once the check above has passed.
                val picked = viewModel.selectedNames[index]
                if (picked != null) {
                    Text("Account: $picked")
                } else {
                    OutlinedTextField(
                        value = viewModel.emails[index],
                        onValueChange = { viewModel.emails[index] = it },
                        label = { Text("Email for ${user.firstName.orEmpty()}") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // "Find account" appears only once the typed text contains an @. The index is
                    // passed on as a Long.
                    if (viewModel.emails[index].contains("@")) {
                        TextButton(onClick = { onMultipleAccountsResult(index.toLong(), viewModel.emails[index].trim()) }) {
                            Text("Find account")
                        }
                    }
                }
            }
            Button(onClick = onContinueButtonClick, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Continue") }
            TextButton(onClick = onDismissDialog, modifier = Modifier.fillMaxWidth()) { Text("Cancel") }
        }
    }
}
