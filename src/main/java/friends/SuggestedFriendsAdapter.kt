/*
 * Lists suggested users under one header row and binds each through FriendAdapter.Holder with the
 * click, follow and dismiss callbacks. TextHolder builds the header and other single-text rows.
 */
package friends

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserWrapper

/** "Suggested for you", then each suggestion with Follow and Dismiss. */
class SuggestedFriendsAdapter(
    private val onClick: (UserWrapper) -> Unit,
    private val onFollow: (UserWrapper) -> Unit,
    private val onDismiss: (UserWrapper) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var users: List<UserWrapper> = emptyList()

    /**
     * Replaces the whole list and redraws every row.
     */
    fun setUsers(list: List<UserWrapper>) {
        users = list
        notifyDataSetChanged()
    }

    fun userCount() = users.size

    /**
     * Shows no header when there are no suggestions. Otherwise it adds one row, so 3 users give 4
     * rows.
     */
    override fun getItemCount() = if (users.isEmpty()) 0 else users.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) {
            TextHolder.create(parent, R.string.friends_suggested_title)
        } else {
            FriendAdapter.Holder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position 0 is the header, so user rows shift by one: position 1 binds users[0].
        if (holder is FriendAdapter.Holder) holder.bind(users[position - 1], onClick, onFollow, onDismiss)
    }
}

/** A row of one text, tapped or not. */
class TextHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup, text: Int, onClick: (() -> Unit)? = null): TextHolder {
            // The layout's root must be a TextView, since it is cast directly. Without a click
            // callback the row cannot be tapped.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_friends_text, parent, false)
            (view as android.widget.TextView).setText(text)
            onClick?.let { click -> view.setOnClickListener { click() } }
            return TextHolder(view)
        }
    }
}
