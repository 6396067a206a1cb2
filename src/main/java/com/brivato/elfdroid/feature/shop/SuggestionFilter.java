package com.brivato.elfdroid.feature.shop;

import android.text.TextUtils;
import android.widget.Filter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import util.ObjectUtils;

/**
 * Turns the typed text into server search suggestions for SuggestionAdapter. It fetches on the
 * filter's worker thread and publishes only results for the latest text.
 */
class SuggestionFilter extends Filter {

    /**
     * Latest constraint passed to performFiltering. publishResults drops any result computed for
     * older text.
     */
    private CharSequence constraint;

    final SuggestionAdapter adapter;

    SuggestionFilter(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        this.constraint = constraint;

        FilterResults results = new FilterResults();
        // Empty text returns zero results without a request, which publishResults turns into an
        // invalidated, empty list.
        if (TextUtils.isEmpty(constraint)) {
            return results;
        }

        List<String> suggestions = new ArrayList<>();
        Call<List<String>> call = ApiClient.getApi().getSearchSuggestions(constraint.toString(), null);
        try {
            // The blocking execute runs on the filter's worker thread. An IOException yields an
            // empty list, the same as an unsuccessful response.
            Response<List<String>> response = call.execute();
            if (response.isSuccessful()) {
                suggestions.addAll(response.body());
            }
        } catch (IOException ignored) {
        }

        results.values = suggestions;
        results.count = suggestions.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (!ObjectUtils.areEqual(this.constraint, constraint)) {
            return;
        }

        // Notification is turned off so clear and addAll don't each notify. A single notification
        // goes out at the end.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        if (results.count > 0) {
            adapter.addAll((List<String>) results.values);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
