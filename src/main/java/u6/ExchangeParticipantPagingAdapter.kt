/*
 * Binds paged exchange participants to rows showing the user's initial, full name and response
 * text. A tap on a registered user's row goes to participantClick with the whole participant. Any
 * other row goes to contactClick with just the user. The two callbacks thus split members with an
 * account from invited contacts.
 */
package u6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel
import com.brivato.elfdroid.models.http.v1.UserModel
import com.brivato.util.onClick

/**
 * Paged participant rows: a registered member opens as a participant, someone invited who has no
 * account yet opens as a contact.
 */
class ExchangeParticipantPagingAdapter(
    diffCallback: DiffUtil.ItemCallback<ExchangeParticipantModel>,
    private val participantClick: (ExchangeParticipantModel) -> Unit,
    private val contactClick: (UserModel) -> Unit
) : PagingDataAdapter<ExchangeParticipantModel, ExchangeParticipantPagingAdapter.Holder>(diffCallback) {

    /**
     * Looks up its three text views once, when the row is created, so binding only has to set
     * text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val initials: TextView = view.findViewById(R.id.textViewParticipantInitials)
        val name: TextView = view.findViewById(R.id.textViewParticipantName)
        val response: TextView = view.findViewById(R.id.textViewParticipantResponse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_participant, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem returns null for a placeholder; such a row keeps whatever it last showed.
        val participant = getItem(position) ?: return
        val user = participant.user
        holder.initials.text = user.firstNameLetter()
        holder.name.text = user.buildName()
        holder.response.text = participant.responseToUi()
        // The registration check runs at tap time, on the user bound to this row.
        holder.itemView.onClick {
            if (user.isRegistered) participantClick(participant) else contactClick(user)
        }
    }
}
