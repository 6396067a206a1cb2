/*
 * Two steps of the quick exchange flow. The congrats step shows the new group's name and date and
 * leads on through onFindGift. The names step edits the view model's list of names in place and
 * reports, through onContinue or onSkip, whether the host stays out of the draw.
 */
package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The quick exchange is made: its name and date, and on to finding a gift. */
@Composable
fun SsgLightCongratsScreen(
    onBackClick: () -> Unit,
    imageUrl: String,
    ssgLightGroupName: String,
    dateCreated: String,
    onFindGift: () -> Unit
) {
    Column(Modifier.fillMaxSize().padding(24.dp)) {
        TextButton(onClick = onBackClick) { Text("Back") }
        Text("Congrats!", style = MaterialTheme.typography.headlineSmall)
        Text(ssgLightGroupName, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 16.dp))
        Text(dateCreated)
        Button(onClick = onFindGift, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) { Text("Find a gift") }
    }
}

/** Type the names of the people in the exchange; the host may leave themself out. */
@Composable
fun SsgLightEnterNamesScreen(
    viewModel: WishlistViewModel,
    giftYourself: Boolean,
    onBackClick: () -> Unit,
    onSkip: (Boolean) -> Unit,
    onContinue: (Boolean) -> Unit
) {
    // Starts from giftYourself and is kept across recompositions; because remember has no key, a
    // later giftYourself does not reset it.
    var excludeMe by remember { mutableStateOf(giftYourself) }
    // A state list, so typing in a field or adding one recomposes the screen; the names stay in
    // the view model after the screen is left.
    val names = viewModel.names()
    Column(Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState())) {
        TextButton(onClick = onBackClick) { Text("Back") }
        Text("Who's in?", style = MaterialTheme.typography.headlineSmall)
        names.forEachIndexed { index, name ->
            OutlinedTextField(name, { names[index] = it }, label = { Text("Name ${index + 1}") }, singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("name$index"))
        }
        // Adds a blank field at the end; blank entries stay in the list.
        TextButton(onClick = { names.add("") }) { Text("Add another name") }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(excludeMe, { excludeMe = it })
            Text("I'm organizing only; leave me out of the draw")
        }
        // Continue and Skip pass the same choice; the names are not passed and stay to be read
        // from the view model.
        Button(onClick = { onContinue(excludeMe) }, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) { Text("Continue") }
        TextButton(onClick = { onSkip(excludeMe) }, modifier = Modifier.fillMaxWidth()) { Text("Skip") }
    }
}
