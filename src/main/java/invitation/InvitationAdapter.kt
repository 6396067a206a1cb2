/*
 * Fixes the list of option codes at construction. Each row is bound from its code: a title from
 * TITLES, a check mark, a colour and an enabled state. Clicks pass the code, not the position, to
 * onClick.
 */
package invitation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.util.onClick
import res.ColorIds
import v5.ViewIds

/**
 * The ways to invite: 0 share the sign-up link, 1 Brivato friends, 2 name and email, 3 group
 * members, 4 phone contacts. Friends and group show only where they apply; a way already used is
 * checked, a disabled one can't be tapped.
 */
class InvitationAdapter(
    private val shareLinkShared: Boolean,
    inviteFromFriends: Boolean,
    private val friendsEnabled: Boolean,
    private val friendsSelected: Boolean,
    inviteByGroup: Boolean,
    private val groupEnabled: Boolean,
    private val groupSelected: Boolean,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<InvitationAdapter.Holder>() {
    /**
     * With friends off and group on, this gives [0, 2, 3, 4], so positions differ from codes.
     */
    private val options = listOfNotNull(0, if (inviteFromFriends) 1 else null, 2, if (inviteByGroup) 3 else null, 4)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val card: CardView = view.findViewById(R.id.cardViewOption)
        val title: TextView = view.findViewById(R.id.textViewOptionTitle)
        val check: View = view.findViewById(R.id.shareLinkCheck)
    }

    override fun getItemCount(): Int = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_invitation_option, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.title.setText(TITLES[option])
        // Other rows set the tag to null because holders are reused.
        holder.card.tag = if (option == 0) ViewIds.shareLinkCard else null
        val done = when (option) {
            0 -> shareLinkShared
            1 -> friendsSelected
            3 -> groupSelected
            else -> false
        }
        holder.check.visibility = if (done) View.VISIBLE else View.GONE
        // Only the shared share-link card gets this colour.
        if (option == 0 && shareLinkShared) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(holder.card.context, ColorIds.shareLinkShared))
        }
        val enabled = when (option) {
            1 -> friendsEnabled
            3 -> groupEnabled
            else -> true
        }
        // Disabled rows are drawn at half opacity and ignore taps.
        holder.card.alpha = if (enabled) 1f else 0.5f
        holder.card.onClick { if (enabled) onClick(option) }
    }

    companion object {
        /**
         * Indexed by option code, so the order must follow codes 0 to 4.
         */
        private val TITLES = intArrayOf(
            R.string.a10_share_sign_up_link,
            R.string.a10_invite_friends,
            R.string.a10_invite_by_email,
            R.string.a10_invite_group,
            R.string.a10_invite_contacts
        )
    }
}
