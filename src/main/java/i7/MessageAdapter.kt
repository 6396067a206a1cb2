/*
 * Binds paged messages to rows of item_conversation_message. A message counts as mine when its
 * sender id is non-zero and equals the session's person id. Mine are end-aligned with no avatar.
 * Every other message shows the same imageUri and, unless it is anonymous or lacks a sender user
 * id, passes that id to onProfileClick when the avatar is tapped.
 */
package i7

import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.ConversationMessageLite
import com.squareup.picasso.Picasso
import v5.UserSession

/** The messages of a conversation, mine to the right; the other's picture opens their profile. */
class MessageAdapter(
    diffCallback: DiffUtil.ItemCallback<ConversationMessageLite>,
    private val imageUri: Uri,
    private val onProfileClick: (String) -> Unit
) : PagingDataAdapter<ConversationMessageLite, MessageAdapter.Holder>(diffCallback) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val row: LinearLayout = view as LinearLayout
        val avatar: ImageView = view.findViewById(R.id.imageViewSender)
        val text: TextView = view.findViewById(R.id.textViewMessage)
        val age: TextView = view.findViewById(R.id.textViewAge)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_conversation_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem gives null for a position that is not loaded yet; the row then keeps its last
        // binding.
        val message = getItem(position) ?: return
        // The non-zero check means a zero sender id never counts as mine, even when the person id
        // is also zero.
        val mine = message.senderId != 0L && message.senderId == UserSession.getInstance().personId
        holder.row.gravity = if (mine) Gravity.END else Gravity.START
        holder.text.text = message.messageText
        holder.age.text = message.ageOfMessageDescription
        holder.avatar.visibility = if (mine) View.GONE else View.VISIBLE
        // Uri.EMPTY skips the load.
        if (!mine && imageUri != Uri.EMPTY) Picasso.get().load(imageUri).into(holder.avatar)
        val senderUserId = message.senderUserId
        // The listener is set or cleared on every bind so that a reused row does not keep a
        // previous message's click.
        holder.avatar.setOnClickListener(
            if (mine || message.isAnonymous || senderUserId == null) null else View.OnClickListener { onProfileClick(senderUserId) })
    }
}
