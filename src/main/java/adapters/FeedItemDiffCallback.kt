package adapters

import androidx.recyclerview.widget.DiffUtil
import com.brivato.elfdroid.models.http.v1.EventModel

/** Feed events are the same when their ids are; a reloaded page redraws them. */
object FeedItemDiffCallback : DiffUtil.ItemCallback<EventModel>() {
    override fun areItemsTheSame(oldItem: EventModel, newItem: EventModel) = oldItem.eventId == newItem.eventId

    override fun areContentsTheSame(oldItem: EventModel, newItem: EventModel) = false
}
