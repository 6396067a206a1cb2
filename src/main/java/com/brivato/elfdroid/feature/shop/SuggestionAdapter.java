/*
 * Starts empty and hands the search field one filter, created on first request and then reused,
 * that loads suggestions from the server.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

class SuggestionAdapter extends ArrayAdapter<String> {
  
    private Filter filter;
  
    SuggestionAdapter(ShopLandingFragment fragment, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
  
    @Override
    public Filter getFilter() {
        if(filter == null) {
            filter = new SuggestionFilter(this);
        }
        return filter;
    }  
  }
