/*
 * Renders paged feed events. Each row has a sentence about the author and the event's wish,
 * followed user or answer, an optional exchange link, wish purchase controls and the event's
 * comments, and each tap goes to a constructor callback. The wishPurchases map, keyed by wish id,
 * supplies my purchase for each wish row. updateWishAt writes into that map and into the shown
 * wish, then rebinds the row. Ownership is judged by comparing user ids with currentUser, and it
 * decides between the edit and bought buttons and between delete and hide.
 */
package feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.EventCommentModel
import com.brivato.elfdroid.models.http.v1.EventModel
import com.brivato.elfdroid.models.http.v1.ExchangeModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.elfdroid.models.http.v1.WishModel
import com.brivato.elfdroid.models.http.v1.WishPurchaseModel
import com.brivato.elfdroid.models.http.v1.WishWrapper

/**
 * A feed's events. A friend's wish offers "I bought this"; my own wish, "Edit". My events and
 * comments can be deleted, other people's hidden from me.
 */
class FeedAdapter(
    diffCallback: DiffUtil.ItemCallback<EventModel>,
    @Suppress("UNUSED_PARAMETER") feedId: String,
    private val currentUser: UserModel,
    @Suppress("UNUSED_PARAMETER") exchange: ExchangeModel?,
    private val wishPurchases: MutableMap<String, WishPurchaseModel>,
    private val onUserClick: (UserModel) -> Unit,
    private val onExchangeClick: (ExchangeModel) -> Unit,
    private val onEditWish: (WishModel, Int) -> Unit,
    private val onBoughtThis: (WishModel, WishPurchaseModel?, Int) -> Unit,
    private val onPurchasedByOthers: (WishModel) -> Unit,
    private val onRelatedPurchases: (WishModel) -> Unit,
    private val onLikesClick: (EventModel) -> Unit,
    private val onCommentsClick: ((EventModel) -> Unit)?,
    private val onHide: (EventModel, EventCommentModel?) -> Unit,
    private val onDelete: (EventModel, EventCommentModel?) -> Unit
) : PagingDataAdapter<EventModel, FeedAdapter.Holder>(diffCallback) {

    /** After a purchase of the row's wish: my purchase and the wish's bought count. */
    fun updateWishAt(position: Int, wish: WishWrapper) {
        // peek reads the item without making the pager load. A row whose event has no wish is left
        // alone.
        val shown = peek(position)?.eventObjects?.wish ?: return
        // Only a non-null purchase replaces the map entry, so a result without one keeps the old
        // purchase shown.
        wish.wishPurchase?.let { wishPurchases[shown.wishId] = it }
        shown.quantityPurchased = wish.wish.quantityPurchased
        // Rebinding runs onBindViewHolder again, which reads the updated map.
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_activity_event, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Null means the page entry isn't loaded yet, so the row is left as it was.
        val event = getItem(position) ?: return
        val context = holder.itemView.context
        val mine = event.user?.userId == currentUser.userId
        val name = event.user?.buildName().orEmpty()
        val wish = event.eventObjects?.wish
        val other = event.eventObjects?.user
        // The first match wins. An event that carries a wish always reads as an added wish, even
        // if its type is follow, and a follow with no target user falls through to just the
        // author's name.
        holder.text.text = when {
            wish != null -> context.getString(R.string.feed_added_wish, name, wish.title)
            "follow" == event.eventType && other != null -> context.getString(R.string.feed_followed, name, other.buildName())
            "answer" == event.eventType -> context.getString(R.string.feed_answered, name)
            else -> name
        }
        holder.text.setOnClickListener { event.user?.let(onUserClick) }
        // Only the first ten characters of createdAt are shown, and a null value empties the text.
        holder.age.text = event.createdAt?.take(10)
        val exchange = event.eventObjects?.exchange
        holder.exchange.visibility = if (exchange != null) View.VISIBLE else View.GONE
        holder.exchange.text = exchange?.title
        // With no exchange the view is hidden and the tap does nothing.
        holder.exchange.setOnClickListener { exchange?.let(onExchangeClick) }
        bindWish(holder, wish, mine, position)
        holder.likes.setOnClickListener { onLikesClick(event) }
        // Callers that pass no comments callback get no comments link.
        holder.comments.visibility = if (onCommentsClick != null) View.VISIBLE else View.GONE
        holder.comments.setOnClickListener { onCommentsClick?.invoke(event) }
        holder.remove.setText(if (mine) R.string.delete else R.string.feed_hide)
        // A null comment means the whole event is deleted or hidden.
        holder.remove.setOnClickListener { if (mine) onDelete(event, null) else onHide(event, null) }
        // Holders are recycled, so comment rows from the event bound before must be removed before
        // this event's comments are added.
        holder.commentsContainer.removeAllViews()
        event.comments.orEmpty().forEach { comment ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_feed_comment, holder.commentsContainer, false)
            val author = comment.user?.let { it.buildName() + ": " }.orEmpty()
            row.findViewById<TextView>(R.id.textViewComment).text = author + comment.text
            val myComment = mine || comment.user?.userId == currentUser.userId
            row.findViewById<View>(R.id.imageViewDeleteComment).setOnClickListener {
                if (myComment) onDelete(event, comment) else onHide(event, comment)
            }
            holder.commentsContainer.addView(row)
        }
    }

    /**
     * All four visibilities are set before the early return, so a recycled row without a wish
     * hides every wish control.
     */
    private fun bindWish(holder: Holder, wish: WishModel?, mine: Boolean, position: Int) {
        val purchase = wish?.let { wishPurchases[it.wishId] }
        val bought = purchase?.purchasedCount ?: 0
        holder.edit.visibility = if (wish != null && mine) View.VISIBLE else View.GONE
        holder.bought.visibility = if (wish != null && !mine) View.VISIBLE else View.GONE
        holder.youBought.visibility = if (bought > 0) View.VISIBLE else View.GONE
        holder.boughtByOthers.visibility = if ((purchase?.purchasedByOthersCount ?: 0) > 0) View.VISIBLE else View.GONE
        if (wish == null) return
        holder.edit.setOnClickListener { onEditWish(wish, position) }
        holder.bought.setText(if (bought > 0) R.string.feed_unmark_bought else R.string.feed_i_bought_this)
        holder.bought.setOnClickListener { onBoughtThis(wish, purchase, position) }
        holder.youBought.text = holder.itemView.context.getString(R.string.feed_you_bought_count, bought)
        holder.youBought.setOnClickListener { onRelatedPurchases(wish) }
        holder.boughtByOthers.text = holder.itemView.context.getString(R.string.feed_bought_by_others, purchase?.purchasedByOthersCount ?: 0)
        holder.boughtByOthers.setOnClickListener { onPurchasedByOthers(wish) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.textViewEventText)
        val age: TextView = view.findViewById(R.id.textViewAge)
        val exchange: TextView = view.findViewById(R.id.textViewExchange)
        val edit: Button = view.findViewById(R.id.buttonEditWish)
        val bought: Button = view.findViewById(R.id.buttonBoughtThis)
        val youBought: TextView = view.findViewById(R.id.textViewYouBought)
        val boughtByOthers: TextView = view.findViewById(R.id.textViewBoughtByOthers)
        val likes: TextView = view.findViewById(R.id.textViewLikes)
        val comments: TextView = view.findViewById(R.id.textViewComments)
        val remove: Button = view.findViewById(R.id.buttonRemoveEvent)
        val commentsContainer: LinearLayout = view.findViewById(R.id.linearLayoutCommentsContainer)
    }
}
