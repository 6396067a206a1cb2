/*
 * Shows exchanges as tiles with title, formatted exchange date and picture. setShowingPast sets
 * one flag for the whole list and rebinds every row, which dims each tile while the flag is on.
 * Stable ids come from each exchange's id.
 */
package com.brivato.elfdroid.ui.fragments.exchanges;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.v1.ExchangeModel;

import i6.KeyboardUtils;
import util.DateUtils;
import viewholders.BaseViewHolder;

/**
 * My exchanges as grid tiles: picture, title and date; past exchanges are dimmed.
 */
public class ExchangeAdapter extends BasePersonAdapter<ExchangeModel> {
    private boolean showingPast;

    public void setShowingPast(boolean showingPast) {
        this.showingPast = showingPast;
        // Rows already on screen must rebind to pick up the new alpha.
        notifyDataSetChanged();
    }

    public void addItem(int position, ExchangeModel item) {
        insert(position, item);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end of the items return -1. With three items, position 3 returns -1,
        // while 0 to 2 return the hash code of their exchange id.
        return position < getItems().size() ? getItem(position).exchangeId.hashCode() : -1;
    }

    @Override
    protected String getItemTitle(ExchangeModel item) {
        return item.title;
    }

    @Override
    protected BaseViewHolder<ExchangeModel> onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange, parent, false);
        return new BaseViewHolder<ExchangeModel>(view) {
            @Override
            protected void bind(@NonNull ExchangeModel item) {
                ((TextView) itemView.findViewById(R.id.textViewExchangeTitle)).setText(item.title);
                ((TextView) itemView.findViewById(R.id.textViewExchangeDate))
                        .setText(DateUtils.formatDate(item.exchangeDate, "yyyy-MM-dd", "MMM d, yyyy"));
                KeyboardUtils.loadImage(item.imageUrlOrDefault(), 2, (ImageView) itemView.findViewById(R.id.imageViewExchange), true);
                // Alpha is set on every bind, so a recycled row never keeps the dimming of a row
                // it showed before.
                itemView.setAlpha(showingPast ? 0.6f : 1f);
            }
        };
    }
}
