package q8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brivato.elfdroid.R

/** The row under a paged list: a spinner while the next page loads, a retry button when it failed. */
class AdapterRetryHandler(private val retry: () -> Unit) : LoadStateAdapter<AdapterRetryHandler.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val progress: ProgressBar = view.findViewById(R.id.loadStateProgress)
        val retry: Button = view.findViewById(R.id.loadStateRetry)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_load_state, parent, false)).apply {
            retry.setOnClickListener { this@AdapterRetryHandler.retry() }
        }

    override fun onBindViewHolder(holder: Holder, loadState: LoadState) {
        holder.progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        holder.retry.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}
