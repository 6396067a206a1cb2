package com.brivato.feature.requestawishlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import wishlistrequest.WishlistViewModel

/** Ask someone to start a wish list: the kind of list and whom to ask. */
@Composable
fun WishlistContent(viewModel: WishlistViewModel, onCancelClick: () -> Unit, onSendClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Request a wish list", style = MaterialTheme.typography.headlineSmall)
        listOf("birthday" to "Birthday", "holiday" to "Holidays", "other" to "Just because").forEach { (type, label) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = viewModel.wishlistType == type, onClick = { viewModel.wishlistType = type })
                Text(label)
            }
        }
        OutlinedTextField(
            value = viewModel.email,
            onValueChange = { viewModel.email = it },
            label = { Text("Email (optional)") },
            modifier = Modifier.fillMaxWidth()
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onCancelClick) { Text("Cancel") }
            TextButton(onClick = onSendClick) { Text("Send") }
        }
    }
}
