// Local stand-in for AndroidSwipeLayout (not served by the package registry here); not the library itself.
// A FrameLayout whose last child is the surface and whose other children are the actions behind it.
// Opening slides the surface left by the actions' width and shows them at the right edge; closing
// slides it back and hides them. There is no drag gesture: toggle() (the rows' actions button) opens it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean open;
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void toggle() {
        open = !open;
        apply(true);
    }

    public void close(boolean smooth) {
        open = false;
        apply(smooth);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            apply(false);
        }
    }

    private void apply(boolean smooth) {
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        int actionsWidth = 0;
        for (int i = 0; i < count - 1; i++) {
            View actions = getChildAt(i);
            actions.setVisibility(open ? VISIBLE : INVISIBLE);
            actions.setTranslationX(getWidth() - actions.getRight());
            actionsWidth = Math.max(actionsWidth, actions.getWidth());
        }
        View surface = getChildAt(count - 1);
        float target = open ? -actionsWidth : 0;
        if (smooth && isLaidOut()) {
            surface.animate().translationX(target).start();
        } else {
            surface.animate().cancel();
            surface.setTranslationX(target);
        }
    }
}
