/*
 * Compound label that, after inflation, finds up to three children by tags named in XML
 * attributes: a background view that gets a drawable, a label that gets text from a string
 * resource, and a counter. The attributes are read in the constructor, so the tags and resource
 * ids are ready when onFinishInflate resolves the children. setValue later shows the counter or
 * hides it.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivato.elfdroid.R;

import common.LabelWithCounterAttrs;

import com.brivato.util.ViewUtils;

public class LabelWithCounter extends LinearLayout {
    private String backgroundTag;
    private String counterTag;
    private String labelTag;

    private int backgroundResId;
    private int labelTextResId;

    private View backgroundView;
    private TextView labelView;
    private TextView counterView;
    /**
     * Starting at -1 makes the first setValue call take effect for any count of 0 or more.
     */
    private int value = -1;

    public LabelWithCounter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelWithCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styleableAttrs = getContext().getTheme()
                    .obtainStyledAttributes(attrs, LabelWithCounterAttrs.STYLEABLE, 0, 0);

            try {
                // Indices follow LabelWithCounterAttrs.STYLEABLE: 0 is the counter tag, 1 the
                // background resource, 2 the background tag, 3 the label text resource and 4 the
                // label tag. A missing string reads as null and a missing resource as 0.
                counterTag = styleableAttrs.getString(0);
                backgroundTag = styleableAttrs.getString(2);
                labelTag = styleableAttrs.getString(4);

                backgroundResId = styleableAttrs.getResourceId(1, 0);
                labelTextResId = styleableAttrs.getResourceId(3, 0);
            } catch (Exception e) {
                // A failure is logged, and any field not yet read keeps its default, which makes
                // onFinishInflate skip the views that depend on it.
                Log.e(LabelWithCounter.class.getSimpleName(), e.getMessage(), e);
            } finally {
                // Recycled in finally, so the TypedArray is returned whether or not reading
                // succeeded.
                styleableAttrs.recycle();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!TextUtils.isEmpty(counterTag)) {
            counterView = (TextView) findViewWithTag(counterTag);
        }

        // Both a resource id and a tag are required, and the tag must match a descendant, because
        // the result is used without a null check.
        if (backgroundResId != 0 && !TextUtils.isEmpty(backgroundTag)) {
            backgroundView = findViewWithTag(backgroundTag);
            backgroundView.setBackgroundResource(backgroundResId);
        }

        if (!TextUtils.isEmpty(labelTag) && labelTextResId != 0) {
            labelView = (TextView) findViewWithTag(labelTag);
            labelView.setText(getResources().getText(labelTextResId));
        }
    }

    /**
     * Repeated calls with the same count do nothing, so the fade-in plays only when the number
     * changes. A count of 0 or below hides the counter. counterTag must have matched a TextView.
     */
    public void setValue(int count) {
        if (count != value) {
            value = count;
            if (count > 0) {
                // %d formats with the default locale, so the digits follow the device's locale.
                counterView.setText(String.format("%d", value));
                counterView.setVisibility(VISIBLE);
                counterView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.me_bage_fade_in));
            } else {
                ViewUtils.hide(counterView);
            }
        }
    }
}
