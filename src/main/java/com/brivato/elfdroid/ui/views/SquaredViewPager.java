package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/*
 * A ViewPager that is a square.
 *
 * <p>The square is based on the width.</p>
 *
 */
public class SquaredViewPager extends ViewPager {

    public SquaredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reusing the width spec as the height keeps the pager square; the incoming height spec is
     * ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // we have our desired width, set the height
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
