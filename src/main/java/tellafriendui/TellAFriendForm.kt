/*
 * Shows an editable invitation text with Cancel, Copy and Share buttons. The text starts as
 * prefilledText and is then kept in local remembered state. Copy and Share hand over the user's
 * edited version, not the original.
 */
package tellafriendui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The invitation text, editable, to copy or to share. */
@Composable
fun TellAFriendForm(
    title: String,
    prefilledText: String,
    lines: Int,
    onDismiss: () -> Unit,
    onCopy: (String) -> Unit,
    onShare: (String) -> Unit,
) {
    // remember without a key keeps the edits across recompositions. A later change to
    // prefilledText is not picked up while this form stays in composition.
    var text by remember { mutableStateOf(prefilledText) }
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        // minLines sets only the starting height; the field still grows as the text gets longer.
        OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.fillMaxWidth(), minLines = lines)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            TextButton(onClick = { onCopy(text) }) { Text("Copy") }
            TextButton(onClick = { onShare(text) }) { Text("Share") }
        }
    }
}
