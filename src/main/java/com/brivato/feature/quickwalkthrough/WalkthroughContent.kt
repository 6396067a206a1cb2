package com.brivato.feature.quickwalkthrough

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** One step at a time of the walkthrough; the last step's button is Done. */
@Composable
fun WalkthroughContent(titles: Array<String>, descriptions: Array<String>, onDoneClick: () -> Unit) {
    var step by remember { mutableIntStateOf(0) }
    Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("${step + 1} of ${titles.size}", style = MaterialTheme.typography.labelMedium)
        Text(titles[step], style = MaterialTheme.typography.headlineSmall)
        Text(descriptions[step])
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (step > 0) TextButton(onClick = { step-- }) { Text("Back") }
            if (step < titles.lastIndex) {
                TextButton(onClick = { step++ }) { Text("Next") }
            } else {
                TextButton(onClick = onDoneClick) { Text("Done") }
            }
        }
    }
}
