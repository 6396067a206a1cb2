/*
 * Binds a fixed number of welcome pages. Each page takes its title and its text from two
 * string-array resources at the same position.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/** The welcome carousel's pages: a title and a line each, from the string arrays. */
class WelcomePagerAdapter : RecyclerView.Adapter<WelcomePagerAdapter.PageHolder>() {

    class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.textViewTitle)
        val text: TextView = view.findViewById(R.id.textViewText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.welcome_page, parent, false))

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Resources come from the item view, so the arrays match its current configuration.
        val resources = holder.itemView.resources
        holder.title.text = resources.getStringArray(R.array.welcome_page_titles)[position]
        holder.text.text = resources.getStringArray(R.array.welcome_page_texts)[position]
    }

    /**
     * The count is fixed at 3, so both welcome_page_titles and welcome_page_texts need at least
     * three entries or binding a page throws an index error.
     */
    override fun getItemCount() = 3
}
