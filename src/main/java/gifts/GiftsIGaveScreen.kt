/*
 * Draws the purchased-gifts list from GiftsViewModel's gifts and loading LiveData, which asState
 * turns into Compose state, and routes taps to the caller's callbacks. Rows are keyed by
 * wishlistItemId, and un-marking passes only that id to onItemOptions.
 */
package gifts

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
import com.brivato.elfdroid.models.http.v1.WishPurchaseInfoModel

/** "Gifts I Gave": each gift with who it was for; tap opens it, "un-mark" takes the purchase back. */
@Composable
fun GiftsIGaveScreen(
    viewModel: GiftsViewModel,
    onBackClick: () -> Unit,
    onItemClick: (WishPurchaseInfoModel) -> Unit,
    onItemOptions: (String) -> Unit,
    onUserClick: (String) -> Unit
) {
    val gifts by viewModel.gifts.asState()
    val loading by viewModel.loading.asState()
    Surface(Modifier.fillMaxSize()) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBackClick) { Text("Back") }
                Text("Gifts I Gave", fontSize = 20.sp)
            }
            // Shows the hint when loading is false or null and the list is null or empty. So it
            // appears after a failed load as well as an empty one, but not while loading is still
            // true.
            if (loading != true && gifts.isNullOrEmpty()) {
                Text("No gifts yet. Mark a friend's wish as purchased and it shows up here.", Modifier.padding(16.dp))
            }
            LazyColumn {
                // The keys keep each row's state tied to its gift when an un-marked gift is
                // removed from the list.
                items(gifts.orEmpty(), key = { it.wishlistItemId }) { gift ->
                    Row(Modifier.fillMaxWidth().clickable { onItemClick(gift) }.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(gift.title.orEmpty(), fontSize = 16.sp)
                            Text("For " + gift.wishOwner.name.orEmpty(),
                                Modifier.clickable { gift.wishOwner.userId?.let(onUserClick) })
                            Text("Quantity: " + gift.quantity)
                        }
                        TextButton(onClick = { onItemOptions(gift.wishlistItemId) }) { Text("Un-mark") }
                    }
                }
            }
        }
    }
}
