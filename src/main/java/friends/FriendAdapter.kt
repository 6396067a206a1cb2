/*
 * Binds paged friends into rows with an avatar, a name, a main follow button and two extra
 * buttons. Holder.bind sets the common parts, defaults the secondary button to Dismiss and hides
 * poke. onBindViewHolder then overrides the secondary button with star or block when the friend's
 * flags allow, and decides whether poke shows. Every tap passes the friend's wrapper to a
 * constructor callback.
 */
package friends

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.UserWrapper
import com.brivato.util.ViewUtils

/**
 * My friends in the list's mode. The main button follows, or unfollows / dismisses what I follow
 * or was suggested; the others star, ask for a wish or block, as the friend's flags allow.
 */
class FriendAdapter(
    diffCallback: DiffUtil.ItemCallback<UserWrapper>,
    private val onClick: (UserWrapper) -> Unit,
    private val onFollow: (UserWrapper) -> Unit,
    private val onStar: (UserWrapper) -> Unit,
    private val onPoke: (UserWrapper) -> Unit,
    private val onBlock: (UserWrapper) -> Unit,
    private val onDismiss: (UserWrapper) -> Unit
) : PagingDataAdapter<UserWrapper, FriendAdapter.Holder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder.create(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val friend = getItem(position) ?: return
        // The wrapper keeps its row position for the callbacks that receive it.
        friend.position = position
        holder.bind(friend, onClick, onFollow, onDismiss)
        // Order matters here. Star wins over block, and only when neither applies does the Dismiss
        // setup from bind remain, visible only if canBeDismissed. For example, a starrable
        // suggestion shows Star, not Dismiss.
        if (friend.canBeStarred) {
            holder.secondary.visibility = View.VISIBLE
            holder.secondary.setText(if (friend.user.isFavorite == true) R.string.friends_starred else R.string.friends_star)
            holder.secondary.setOnClickListener { onStar(friend) }
        } else if (friend.canBeBlockedOrUnblocked) {
            holder.secondary.visibility = View.VISIBLE
            holder.secondary.setText(if (friend.blocked) R.string.friends_unblock else R.string.block)
            holder.secondary.setOnClickListener { onBlock(friend) }
        }
        // bind always hides poke, so visibility is decided here. Poke shows for friends who can be
        // poked and were not already.
        holder.poke.visibility = if (friend.canBePoked && !friend.poked) View.VISIBLE else View.GONE
        holder.poke.setOnClickListener { onPoke(friend) }
    }

    /** A friend's row: picture, name and buttons. */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.imageViewUser)
        private val initials: TextView = view.findViewById(R.id.textViewInitials)
        private val name: TextView = view.findViewById(R.id.textViewUserName)
        private val action: Button = view.findViewById(R.id.buttonUserAction)
        val secondary: Button = view.findViewById(R.id.buttonUserSecondary)
        val poke: Button = view.findViewById(R.id.buttonPoke)

        /** Following shows "Following" and undoes it; a suggestion also gets "Dismiss". */
        fun bind(friend: UserWrapper, onClick: (UserWrapper) -> Unit, onFollow: (UserWrapper) -> Unit, onDismiss: (UserWrapper) -> Unit) {
            ViewUtils.loadAvatar(friend.user, image, initials)
            name.text = friend.user.buildName()
            itemView.setOnClickListener { onClick(friend) }
            action.setText(if (friend.following) R.string.profile_following else R.string.profile_follow)
            // Tapping a followed friend calls onDismiss, not onFollow, so undoing a follow goes
            // through the dismiss callback.
            action.setOnClickListener { if (friend.following) onDismiss(friend) else onFollow(friend) }
            secondary.visibility = if (friend.canBeDismissed) View.VISIBLE else View.GONE
            secondary.setText(R.string.friends_dismiss)
            secondary.setOnClickListener { onDismiss(friend) }
            poke.visibility = View.GONE
        }

        companion object {
            /**
             * Rows are inflated from item_friend_row without attaching, since RecyclerView
             * attaches them itself.
             */
            fun create(parent: ViewGroup) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_friend_row, parent, false))
        }
    }
}
