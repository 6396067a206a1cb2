/*
 * Wraps ViewFlipper so that a caller's Runnable runs 500 ms after postWithDelay. The last such
 * Runnable still pending is removed from the message queue when the view is detached from its
 * window.
 */
package com.brivato.elfdroid.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class BrivatoViewFlipper extends ViewFlipper {
    private Runnable pendingRunnable;


    public BrivatoViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }





    public void postWithDelay(Runnable action) {
        this.pendingRunnable = action;

        postDelayed(action, 500L);
    }



    @Override
    protected void onDetachedFromWindow() {
        if(pendingRunnable != null)
            removeCallbacks(pendingRunnable);
        super.onDetachedFromWindow();
    }
}
