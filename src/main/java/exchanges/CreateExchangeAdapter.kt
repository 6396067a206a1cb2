/*
 * Supplies exactly one tappable row with no data, so its holder is a bare anonymous ViewHolder and
 * binding only sets the tap handler to the constructor callback.
 */
package exchanges

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.util.onClick

/** One row, "create an exchange", after the current exchanges. */
class CreateExchangeAdapter(private val onClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_create_exchange, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.onClick { onClick() }
    }

    /**
     * The count is fixed at one, whatever the other lists hold.
     */
    override fun getItemCount(): Int = 1
}
