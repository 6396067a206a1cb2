/*
 * Shows the finished exchange: headline and body text, title, then the exchange date, join-by date
 * and recipient. It also states the participant limit, shows the share message, and shows the join
 * link as a button that hands the url to openUrl. A Done button ends the screen. The screen holds
 * no state of its own; every value comes from its parameters.
 */
package ssglight

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The exchange is ready: its summary and the link that lets people join. */
@Composable
fun SsgLightWhooHooScreen(
    ssgLimit: Int,
    whooHooContent: String,
    whooHooMessage: String,
    giftExchangeMessage: String,
    giftExchangeTitle: String,
    recipientName: String,
    giftExchangeDate: String,
    giftExchangeJoinByDate: String,
    url: String,
    openUrl: (String) -> Unit,
    onDone: () -> Unit
) {
    Column(Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState())) {
        Text(whooHooMessage, style = MaterialTheme.typography.headlineSmall)
        Text(whooHooContent, Modifier.padding(top = 8.dp))
        Text(giftExchangeTitle, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 16.dp))
        // An empty string means the value is not set, so the line is left out rather than showing
        // a bare label. The join-by date and the recipient below follow the same rule.
        if (giftExchangeDate.isNotEmpty()) Text("Exchange: $giftExchangeDate")
        if (giftExchangeJoinByDate.isNotEmpty()) Text("Join by: $giftExchangeJoinByDate")
        if (recipientName.isNotEmpty()) Text("You give to $recipientName")
        Text("Up to $ssgLimit people can join.", Modifier.padding(top = 8.dp))
        Text(giftExchangeMessage, Modifier.padding(top = 16.dp))
        TextButton(onClick = { openUrl(url) }) { Text(url) }
        Button(onClick = onDone, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) { Text("Done") }
    }
}
