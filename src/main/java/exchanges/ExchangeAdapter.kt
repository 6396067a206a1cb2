/*
 * Binds paged exchanges to rows that show a title and a formatted exchange date, and passes the
 * tapped exchange to the constructor callback. diffCallback decides which rows changed between
 * pages.
 */
package exchanges

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.util.formatDate
import com.brivato.util.onClick

/** Rows of exchanges: title, date and delivery; a tap opens the exchange. */
class ExchangeAdapter(
    diffCallback: DiffUtil.ItemCallback<ExchangeModel>,
    private val onClick: (ExchangeModel) -> Unit
) : PagingDataAdapter<ExchangeModel, ExchangeAdapter.Holder>(diffCallback) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textViewExchangeTitle)
        val date: TextView = view.findViewById(R.id.textViewExchangeDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_exchange, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item is an entry not loaded yet, so the row keeps whatever it showed before.
        val exchange = getItem(position) ?: return
        holder.title.text = exchange.title
        // A missing date sets empty text rather than leaving a recycled row's old date. The
        // pattern spells the month out in full.
        holder.date.text = exchange.exchangeDate?.formatDate("MMMM d, yyyy").orEmpty()
        holder.itemView.onClick { onClick(exchange) }
    }
}
