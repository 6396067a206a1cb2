/*
 * Draws received gifts from ListViewModel.gifts through asState and hands every action back to the
 * caller. Tapping a row calls onOpenMapUrl, and the giver, exchange, note and move-back controls
 * each call their own callback. Rows are keyed by wishlistItemReceivedId.
 */
package giftsreceived

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivato.elfdroid.models.http.v1.WishReceivedInfoModel
import gifts.asState

/** "Gifts I Received": each gift with its exchange and note; add or edit the note, or move it back. */
@Composable
fun GiftsIReceivedScreen(
    viewModel: ListViewModel,
    onBackClick: () -> Unit,
    onOpenMapUrl: (WishReceivedInfoModel) -> Unit,
    onEditUserWishlistNote: (WishReceivedInfoModel) -> Unit,
    onMoveBack: (WishReceivedInfoModel) -> Unit,
    onOpenUser: (String) -> Unit,
    onOpenExchange: (String) -> Unit
) {
    val gifts by viewModel.gifts.asState()
    Surface(Modifier.fillMaxSize()) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBackClick) { Text("Back") }
                Text("Gifts I Received", fontSize = 20.sp)
            }
            // Only a loaded, empty list shows the hint. Before the first value gifts is null and
            // nothing is shown.
            if (gifts?.isEmpty() == true) {
                Text("Nothing yet. Mark a wish with “I got this” and it shows up here.", Modifier.padding(16.dp))
            }
            LazyColumn {
                items(gifts.orEmpty(), key = { it.wishlistItemReceivedId }) { gift ->
                    Column(Modifier.fillMaxWidth().clickable { onOpenMapUrl(gift) }.padding(16.dp)) {
                        Text(gift.title.orEmpty(), fontSize = 16.sp)
                        Text("Quantity: " + gift.quantity)
                        // The giver line appears only when both the giver and its user id are
                        // present. Its own click handler takes taps away from the row.
                        gift.wishGiver?.userId?.let { giver ->
                            Text("From " + gift.wishGiver.name.orEmpty(), Modifier.clickable { onOpenUser(giver) })
                        }
                        // Shown only for gifts tied to an exchange. The text comes from giftFrom,
                        // and a tap passes the exchange id to onOpenExchange.
                        gift.exchangeId?.let { exchangeId ->
                            Text(gift.giftFrom(), Modifier.clickable { onOpenExchange(exchangeId) })
                        }
                        // Blank notes count as none, both here and in the button label below.
                        if (!gift.notes.isNullOrBlank()) Text(gift.notes)
                        Row {
                            TextButton(onClick = { onEditUserWishlistNote(gift) }) {
                                Text(if (gift.notes.isNullOrBlank()) "Add a note" else "Edit note")
                            }
                            // The screen only calls onMoveBack and changes no list itself.
                            TextButton(onClick = { onMoveBack(gift) }) { Text("Move back to wishlist") }
                        }
                    }
                }
            }
        }
    }
}
