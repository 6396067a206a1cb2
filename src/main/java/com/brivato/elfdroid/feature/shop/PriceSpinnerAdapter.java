/*
 * Extends ArrayAdapter to rewrite the text of the platform spinner views. getView covers the
 * closed spinner and getDropDownView the open list, and both build their text through text.
 * Position 0 is treated specially in both.
 */
package com.brivato.elfdroid.feature.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Price choices for a spinner. Items are the price labels; the first ("Any") shows the hint in
 * the closed spinner, the others show with the currency.
 */
class PriceSpinnerAdapter extends ArrayAdapter<String> {
    private final String hint;
    private final String currency;

    PriceSpinnerAdapter(Context context, List<String> labels, String hint, String currency) {
        // The platform spinner layouts have a TextView root, which makes the casts in getView and
        // getDropDownView hold.
        super(context, android.R.layout.simple_spinner_item, labels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.hint = hint;
        this.currency = currency;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Example: at 0 the closed spinner shows hint instead of the label; at 2, with currency
        // "EUR" and label "50", it shows "EUR 50".
        view.setText(position == 0 ? hint : text(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(text(position));
        return view;
    }

    private String text(int position) {
        // No prefix is added for position 0 or when currency is null, so the first item always
        // shows its label as given.
        return position == 0 || currency == null ? getItem(position) : currency + " " + getItem(position);
    }
}
