/*
 * Autocomplete adapter for user search suggestions, shown as simple one-line text rows and
 * filtered by a lazily created SearchSuggestionFilter.
 */
package com.brivato.feature.dashboard

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class SearchSuggestionAdapter internal constructor(val fragment: DashboardFragment, context: Context) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {

    private var filter: Filter? = null

    /**
     * Creates the filter on first use and returns that same instance on later calls, so its
     * last-query state persists.
     */
    override fun getFilter(): Filter {
        if (filter == null) {
            filter = SearchSuggestionFilter(fragment, this)
        }
        return filter as Filter
    }
}
