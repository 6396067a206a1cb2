/*
 * Paints a nine-patch shadow behind each visible row of a RecyclerView, using the drawable passed
 * in.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a shadow under each row, for platforms without view elevation.
 */
public class ShadowItemDecoration extends RecyclerView.ItemDecoration {
    private final NinePatchDrawable shadow;

    public ShadowItemDecoration(NinePatchDrawable shadow) {
        this.shadow = shadow;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the rows draw, so each row hides its shadow except for the strip
        // below it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The bounds match the row, extended downward by the drawable's intrinsic height.
            shadow.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom() + shadow.getIntrinsicHeight());
            shadow.draw(canvas);
        }
    }
}
