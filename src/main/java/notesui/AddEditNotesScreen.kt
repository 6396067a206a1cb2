/*
 * Lays out the notes editor for an AddEditNotesViewModel and hands control back through onDismiss
 * and onSave. The text field reads the view model's notes and writes through setNotes. Save calls
 * DialogHelper.showProgress with this composition's context first, and only then onSave. The
 * screen never reads saveResult itself.
 */
package notesui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import i6.DialogHelper

/** The title, a notes field, Cancel and Save (which shows progress until the host has the result). */
@Composable
fun AddEditNotesScreen(viewModel: AddEditNotesViewModel, onDismiss: () -> Unit, onSave: () -> Unit) {
    val context = LocalContext.current
    Surface {
        Column(Modifier.padding(16.dp)) {
            // The title comes from the LiveData's current value rather than an observer, and a
            // null title shows as empty text.
            Text(viewModel.title.value.orEmpty(), fontSize = 18.sp)
            // notes is backed by Compose state, so each change made through setNotes recomposes
            // this field with the new text.
            OutlinedTextField(value = viewModel.notes, onValueChange = viewModel::setNotes,
                label = { Text("Notes") }, minLines = 3, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { Text("Cancel") }
                TextButton(onClick = {
                    DialogHelper.showProgress(context)
                    onSave()
                }) { Text("Save") }
            }
        }
    }
}
