/*
 * Compose screens for the quick exchange flow, plus observeAsStateCompat, which turns a LiveData
 * into Compose state for the screens backed by a view model. These screens start from an empty
 * list and redraw as their LiveData delivers. Each screen keeps at most a little local UI state
 * and hands every decision to a callback. The roll-again screen is the only one here that calls
 * the server itself. The invite screen writes its choices straight into the view model's selected
 * list.
 */
package v7

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import api.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.awaitResponse

/** The exchanges to run the quick flow on, with their number of people. */
@Composable
fun SsgLightSelectExchangeScreen(
    viewModel: SsgLightSelectExchangeViewModel,
    onBack: () -> Unit,
    onClick: (Exchange) -> Unit
) {
    // SsgLightSelectExchangeViewModel emits only on a successful response, so after a failed call
    // the list just stays empty.
    val exchanges = viewModel.exchanges.observeAsStateCompat(emptyList())
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Pick an exchange", style = MaterialTheme.typography.headlineSmall)
        LazyColumn(Modifier.padding(top = 16.dp)) {
            items(exchanges.value) { exchange ->
                Column(Modifier.fillMaxWidth().clickable { onClick(exchange) }.padding(vertical = 12.dp)) {
                    // A missing title shows as an empty line.
                    Text(exchange.exchange.title.orEmpty(), style = MaterialTheme.typography.titleMedium)
                    // The singular is used only for exactly 1; a count of 0 reads "0 people".
                    Text(if (exchange.count == 1) "1 person" else "${exchange.count} people")
                }
            }
        }
    }
}

/** Runs the organizer's last exchange again with the same people; tells whether that worked. */
@Composable
fun LetTheGoodTimesRollAgainScreen(onBack: () -> Unit, onResult: (Boolean) -> Unit) {
    val scope = rememberCoroutineScope()
    // Turns the button off while the request runs, so it can't be sent twice.
    var running by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Let the good times roll again!", style = MaterialTheme.typography.headlineSmall)
        Text("Start your last gift exchange again with the same people.", Modifier.padding(top = 8.dp))
        Button(enabled = !running, onClick = {
            running = true
            scope.launch {
                // A thrown exception and a non-success response both come out as false.
                val ok = runCatching { ApiClient.getApi().rollExchangeAgain().awaitResponse().isSuccessful }.getOrDefault(false)
                // Moves to the main dispatcher before it touches the state and calls onResult.
                withContext(Dispatchers.Main) {
                    // Reset before onResult, so if the caller stays on this screen the button
                    // works again.
                    running = false
                    onResult(ok)
                }
            }
        }, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) { Text("Run it again") }
    }
}

/** Whether to set who may not draw whom. */
@Composable
fun SsgLightSetDrawRestrictionsScreen(onBack: () -> Unit, setDrawRestrictions: (Boolean) -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Any draw restrictions?", style = MaterialTheme.typography.headlineSmall)
        Text("Keep couples or housemates from drawing each other.", Modifier.padding(top = 8.dp))
        // The screen holds no state; the answer goes out only as the Boolean.
        Button(onClick = { setDrawRestrictions(true) }, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
            Text("Yes, set restrictions")
        }
        OutlinedButton(onClick = { setDrawRestrictions(false) }, modifier = Modifier.fillMaxWidth()) {
            Text("No, draw freely")
        }
    }
}

/** The last step before wishing: make a wish list now, or carry on. */
@Composable
fun ReadySetWishScreen(onBack: () -> Unit, onSubmit: () -> Unit, onProceed: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Ready, set, wish!", style = MaterialTheme.typography.headlineSmall)
        Text("Add a few wishes so your gifter knows what you like.", Modifier.padding(top = 8.dp))
        // onSubmit and onProceed are kept apart, so the caller decides what each path leads to.
        Button(onClick = onSubmit, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) { Text("Make my wish list") }
        TextButton(onClick = onProceed, modifier = Modifier.fillMaxWidth()) { Text("Maybe later") }
    }
}

/** The LiveData's value as Compose state, observed while the screen is shown. */
@Composable
internal fun <T> LiveData<T>.observeAsStateCompat(initial: T): State<T> {
    val owner = LocalLifecycleOwner.current
    // Seeded from the LiveData's current value if it has one, else from initial. remember has no
    // key, so a new LiveData keeps showing the old value until its own observer fires.
    val state = remember { mutableStateOf(value ?: initial) }
    // Keyed on both the LiveData and the lifecycle owner, so a change to either registers a new
    // observer. onDispose removes it, so a screen that has left composition stops getting writes;
    // LiveData delivers only while the owner is active.
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}

/** Pick the Brivato friends to bring in; the host may stay out of the draw. */
@Composable
fun SsgLightInviteBrivatoFriendsScreen(
    viewModel: SsgLightInviteBrivatoFriendsViewModel,
    onBack: () -> Unit,
    onFriend: (com.brivato.elfdroid.models.http.v1.UserModel) -> Unit,
    onGuests: (Boolean, List<com.brivato.elfdroid.models.http.v1.UserModel>) -> Unit
) {
    val friends = viewModel.friends.observeAsStateCompat(emptyList())
    // Local and unkeyed, so the choice is lost if this screen leaves composition.
    var hostExcluded by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Invite Brivato friends", style = MaterialTheme.typography.headlineSmall)
        LazyColumn(Modifier.weight(1f).padding(top = 16.dp)) {
            items(friends.value) { friend ->
                val picked = viewModel.selected.any { it.userId == friend.userId }
                androidx.compose.foundation.layout.Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    // The tick comes from viewModel.selected, matched by userId rather than object
                    // equality. Unticking removes every entry with that id.
                    androidx.compose.material3.Checkbox(picked, {
                        if (it) viewModel.selected.add(friend) else viewModel.selected.removeAll { u -> u.userId == friend.userId }
                    })
                    // Tapping the name only calls onFriend; the selection changes through the
                    // checkbox alone.
                    Text(friend.buildName(), Modifier.weight(1f).clickable { onFriend(friend) })
                }
            }
        }
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            androidx.compose.material3.Checkbox(hostExcluded, { hostExcluded = it })
            Text("Leave me out of the draw")
        }
        // toList copies the selection at the moment of the click, so later edits to selected don't
        // change what the caller got.
        Button(onClick = { onGuests(hostExcluded, viewModel.selected.toList()) }, modifier = Modifier.fillMaxWidth()) {
            Text("Continue")
        }
    }
}
