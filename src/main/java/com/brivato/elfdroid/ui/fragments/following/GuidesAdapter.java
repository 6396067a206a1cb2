/*
 * Shows gift guides as rows of picture and title, and hands the base adapter each guide's title to
 * filter on.
 */
package com.brivato.elfdroid.ui.fragments.following;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivato.elfdroid.R;
import com.brivato.elfdroid.adapters.BasePersonAdapter;
import com.brivato.elfdroid.models.http.GiftGuide;

import i6.KeyboardUtils;
import viewholders.BaseViewHolder;

/**
 * Gift guides someone follows: picture and title; typing filters by title.
 */
public class GuidesAdapter extends BasePersonAdapter<GiftGuide> {
    @Override
    protected BaseViewHolder<GiftGuide> onCreateViewHolder(ViewGroup parent) {
        return new BaseViewHolder<GiftGuide>(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_guide, parent, false)) {
            @Override
            protected void bind(@NonNull GiftGuide guide) {
                ((TextView) itemView.findViewById(R.id.textViewGuideTitle)).setText(guide.title);
                // The title and the image are both set from the guide on every bind, so a recycled
                // row keeps nothing from its previous guide; the image is sized by
                // R.dimen.secret_qa_avatar.
                KeyboardUtils.loadImage(guide.imageUrl, (ImageView) itemView.findViewById(R.id.imageViewGuide),
                        R.dimen.secret_qa_avatar);
            }
        };
    }

    @Override
    protected String getItemTitle(GiftGuide guide) {
        return guide.title;
    }
}
