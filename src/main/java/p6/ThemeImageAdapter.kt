/*
 * Shows paged theme picture URLs, loaded with Picasso, and keeps at most one selected URL that the
 * host reads through selectedImage.
 */
package p6

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R
import com.squareup.picasso.Picasso

/** Theme pictures; a tap selects one (and a second tap unselects it). */
class ThemeImageAdapter(diffCallback: DiffUtil.ItemCallback<String>) :
    PagingDataAdapter<String, ThemeImageAdapter.Holder>(diffCallback) {
    /**
     * The selection is kept by URL, not by position, so it follows the picture when pages load or
     * shift.
     */
    private var selected: String? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageViewTheme)
    }

    fun selectedImage(): String? = selected

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_theme_image, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val url = getItem(position) ?: return
        holder.image.contentDescription = url
        Picasso.get().load(url).fit().centerCrop().into(holder.image)
        holder.itemView.isActivated = url == selected
        // With nothing selected, every picture is at full opacity. Once one is selected, it stays
        // at 1 and all others drop to 0.5.
        holder.itemView.alpha = if (selected == null || url == selected) 1f else 0.5f
        holder.itemView.setOnClickListener {
            // Tapping the selected picture clears the selection, and tapping any other picture
            // moves the selection to it.
            selected = if (selected == url) null else url
            // Every row is redrawn because every row's dimming and activated state depend on the
            // selection.
            notifyItemRangeChanged(0, itemCount)
        }
    }
}
