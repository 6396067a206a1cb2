/*
 * Fills the search adapter with user names matched by the search API. performFiltering runs on the
 * Filter worker thread, calls searchUsers synchronously and records the query; publishResults
 * applies results only for that recorded query.
 */
package com.brivato.feature.dashboard

import android.text.TextUtils
import android.widget.Filter
import com.brivato.elfdroid.ElfDroidApplication
import api.ApiClient
import i6.StringEqualityUtils

class SearchSuggestionFilter internal constructor(val fragment: DashboardFragment, val adapter: SearchSuggestionAdapter) : Filter() {
    private var lastConstraint: CharSequence? = null

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filterResults = FilterResults()
        // Queries shorter than the search input's threshold return empty results without touching
        // lastConstraint; with threshold 3, typing "ab" after "abc" leaves lastConstraint as
        // "abc", so publishResults skips "ab".
        if (!TextUtils.isEmpty(constraint) && constraint!!.length >= fragment.bindingOf().searchInput.threshold) {
            // Recorded before the network call so publishResults can drop a response whose query
            // is no longer the latest.
            lastConstraint = constraint
            val list = ArrayList<String>()
            try {
                val execute = ApiClient.getApi().searchUsers(constraint.toString(), null).execute()
                if (execute.isSuccessful) {
                    list.addAll(execute.body()!!)
                }
            } catch (th: Throwable) {
                // Any failure, including an exception thrown inside the try block, is reported and
                // leaves the list empty, which publishResults treats as no suggestions.
                ElfDroidApplication.showError(th)
            }
            filterResults.values = list
            filterResults.count = list.size
        }
        return filterResults
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        if (constraint == null) return
        // Ignore results of an outdated query.
        if (!StringEqualityUtils.areEqual(lastConstraint, constraint)) return

        // Turns off automatic notification so clear and addAll do not each trigger a refresh; one
        // notification is sent at the end.
        adapter.setNotifyOnChange(false)
        adapter.clear()
        if (results.count > 0) {
            adapter.addAll(results.values as Collection<String?>)
            adapter.notifyDataSetChanged()
        } else {
            // With zero results the cleared adapter is invalidated instead of being reported as
            // changed.
            adapter.notifyDataSetInvalidated()
        }
    }
}
