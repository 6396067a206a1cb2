package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that will always be a square.
 * <p>
 * <p>The square is based on the width.</p>
 */
public class SquaredRelativeLayout extends RelativeLayout {

    public SquaredRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width spec is passed for both axes, so the height gets the same constraint and the
     * layout stays square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // we have our desired width, set the height
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
