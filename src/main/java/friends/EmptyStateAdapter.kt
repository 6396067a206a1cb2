package friends

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/** One row for a following list with nobody in it. */
class EmptyStateAdapter : RecyclerView.Adapter<TextHolder>() {
    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextHolder.create(parent, R.string.friends_following_empty)

    override fun onBindViewHolder(holder: TextHolder, position: Int) {}
}
