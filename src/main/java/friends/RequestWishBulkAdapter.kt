/*
 * An adapter with one fixed row that shows the bulk wish-request text and calls onClick when
 * tapped. Binding does nothing because the text is set when the row is created.
 */
package friends

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/** One row: ask everyone I follow for a wish. */
class RequestWishBulkAdapter(private val onClick: () -> Unit) : RecyclerView.Adapter<TextHolder>() {
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent, R.string.friends_request_wish_bulk, onClick)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {}
}
