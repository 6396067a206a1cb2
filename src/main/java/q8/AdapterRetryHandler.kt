/*
 * Turns a paged list's load state into its footer row. The LoadStateAdapter hands each state to
 * onBindViewHolder, which shows the spinner or the message and retry button, and a retry tap calls
 * the given retry function.
 */
package q8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/**
 * The footer of a paged list: a spinner while the next page loads, the error and a retry button
 * when it failed.
 */
class AdapterRetryHandler(private val retry: () -> Unit) : LoadStateAdapter<AdapterRetryHandler.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: ProgressBar = view.findViewById(R.id.loadStateProgress)
        val message: TextView = view.findViewById(R.id.loadStateMessage)
        val retry: Button = view.findViewById(R.id.loadStateRetry)
    }

    /**
     * The listener is set once per holder because it calls the same retry whatever state the row
     * shows later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_state, parent, false)).also { holder ->
            holder.retry.setOnClickListener { retry() }
        }

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        // NotLoading hides all three views.
        holder.progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        val failed = loadState is LoadState.Error
        holder.retry.visibility = if (failed) View.VISIBLE else View.GONE
        holder.message.visibility = if (failed) View.VISIBLE else View.GONE
        // The text is set only on error; while loading the message is hidden, so stale text is not
        // seen.
        if (loadState is LoadState.Error) holder.message.text = loadState.error.message
    }
}
