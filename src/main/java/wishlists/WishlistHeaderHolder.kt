package wishlists

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A header row of a wish list; wishes are not dropped onto it. */
class WishlistHeaderHolder(view: View) : RecyclerView.ViewHolder(view)
