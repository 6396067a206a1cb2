/*
 * Two Compose screens that draw view-model state and report each choice through callbacks.
 * InviteMoreFriendsScreen shows friends and typed names from InviteMoreFriendsViewModel. It keeps
 * its own set of unticked friends only for drawing the checkboxes, and sends each change on
 * through toggleFriendSelected. SsgLightDrawRestrictionsStep2Screen loads the people for an
 * exchange and writes blocked pairs straight into SharedRestrictionsViewModel. It calls
 * applyRestrictions only after the save reports success.
 */
package v7

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.brivato.elfdroid.models.http.v1.UserModel
import kotlinx.coroutines.launch

/** More friends for the quick exchange: all are in until unticked, and names can be typed in. */
@Composable
fun InviteMoreFriendsScreen(
    viewModel: InviteMoreFriendsViewModel,
    eventID: String?,
    onBack: () -> Unit,
    toggleFriendSelected: (String) -> Unit,
    onInvite: () -> Unit
) {
    // Starts as an empty list and fills in once the friends LiveData delivers.
    val friends = viewModel.friends().observeAsStateCompat(emptyList())
    // Keyed on eventID, so a different event starts again with every friend ticked.
    var unticked by remember(eventID) { mutableStateOf(emptySet<String>()) }
    // The list is changed in place: each field below writes its own index, and the add button
    // appends to it.
    val names = viewModel.manualEntries()
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBack) { Text("Back") }
        Text("Invite more friends", style = MaterialTheme.typography.headlineSmall)
        LazyColumn(Modifier.weight(1f).padding(top = 16.dp)) {
            items(friends.value) { friend ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // A friend is ticked unless their id is in unticked, so friends that arrive
                    // later show as ticked; with friends a, b, c and unticked {b}, a and c are
                    // ticked.
                    Checkbox(friend.userId !in unticked, {
                        unticked = if (it) unticked - friend.userId else unticked + friend.userId
                        // Only the id is passed, not whether the box is now ticked, so the caller
                        // has to track the selection state itself.
                        toggleFriendSelected(friend.userId)
                    })
                    Text(friend.buildName())
                }
            }
            // Rows go by index so that each field edits its own position, and the test tags come
            // out as name0, name1 and so on.
            items(names.indices.toList()) { i ->
                OutlinedTextField(names[i], { names[i] = it }, Modifier.fillMaxWidth().testTag("name$i"), label = { Text("Name") })
            }
            // Appends an empty entry, which then stays in the list until something removes it.
            item { TextButton(onClick = { names.add("") }) { Text("Add another name") } }
        }
        // Nothing is passed here; the caller reads the selection and the names from its own state.
        Button(onClick = onInvite, modifier = Modifier.fillMaxWidth()) { Text("Invite") }
    }
}

/** Per person, whom they may not draw; saved on the server before the flow goes on. */
@Composable
fun SsgLightDrawRestrictionsStep2Screen(
    viewModel: SharedRestrictionsViewModel,
    exchangeId: String?,
    selectedDraws: MutableSet<String>,
    isEditable: Boolean,
    isLoading: Boolean,
    goBack: () -> Unit,
    selectUser: (String) -> Unit,
    applyRestrictions: (Boolean) -> Unit
) {
    // Runs again whenever exchangeId changes; with a null id nothing loads, and the list stays
    // empty.
    LaunchedEffect(exchangeId) { exchangeId?.let { viewModel.load(it) } }
    val people = viewModel.people.observeAsStateCompat(emptyList())
    var selected by remember { mutableStateOf<UserModel?>(null) }
    var version by remember { mutableStateOf(0) }
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // cleared is passed unchanged both to save and to applyRestrictions.
    val apply: (Boolean) -> Unit = { cleared ->
        saving = true
        scope.launch {
            // A null exchangeId counts as saved without any call; otherwise save's result decides.
            // If save returns false, saving goes back to false, applyRestrictions is skipped and
            // the screen stays open.
            val saved = exchangeId == null || viewModel.save(exchangeId, cleared)
            saving = false
            if (saved) applyRestrictions(cleared)
        }
    }
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = goBack) { Text("Back") }
        Text("Draw restrictions", style = MaterialTheme.typography.headlineSmall)
        // The loading text shows only while nothing has arrived yet, so a reload keeps the current
        // list on screen.
        if (isLoading && people.value.isEmpty()) Text("Loading\u2026")
        LazyColumn(Modifier.weight(1f).padding(top = 16.dp)) {
            items(people.value) { person ->
                val edited = if (person.userId in selectedDraws) " (changed)" else ""
                // Picks this person as the giver whose blocked list shows below; the "(changed)"
                // mark comes from selectedDraws, which the checkboxes add to.
                Text(person.buildName() + edited, Modifier.fillMaxWidth().clickable {
                    selected = person
                    selectUser(person.userId)
                }.padding(vertical = 12.dp), style = MaterialTheme.typography.titleMedium)
            }
            // The giver's section is appended after the full list of people, inside the same
            // LazyColumn.
            selected?.let { giver ->
                item { Text("${giver.firstName} may not draw:", Modifier.padding(top = 16.dp)) }
                // The giver is left out of their own list.
                items(people.value.filter { it.userId != giver.userId }) { other ->
                    val blocked = version >= 0 && other.userId in viewModel.savedBlockedDraws[giver.userId].orEmpty()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checked value is read from savedBlockedDraws together with version.
                        // Since version starts at 0 and only grows, the version test always
                        // passes; its only job is to make these rows read the counter, so that the
                        // increment below redraws them.
                        Checkbox(blocked, {
                            // setBlocked runs before version++, so the redraw already sees the new
                            // blocked set.
                            viewModel.setBlocked(giver.userId, other.userId, it)
                            selectedDraws.add(giver.userId)
                            version++
                        }, enabled = isEditable)
                        Text(other.buildName())
                    }
                }
            }
        }
        // Both buttons are off while a save is running, so a second save can't start on top of the
        // first.
        Button(onClick = { apply(false) }, enabled = !saving, modifier = Modifier.fillMaxWidth()) { Text("Save restrictions") }
        OutlinedButton(onClick = { apply(true) }, enabled = !saving, modifier = Modifier.fillMaxWidth()) { Text("Clear all") }
    }
}
